/*
 * Process-wide entry point that prepares both database helpers and holds one DAO for each
 * database. Constructing it runs init, which passes the context from AppContextHolder to both
 * helpers and then creates the DAOs. release closes both helpers and clears the singleton and the
 * flag, so the next getInstance starts over.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

import com.dordeno.engine.component.vvc.vvcsdk.app.AppContextHolder;

public class TemplateDatabase2 {

    /**
     * Static, so it is shared across instances; release resets it so that a new instance runs init
     * again.
     */
    public static boolean initialized = false;
    public volatile static TemplateDatabase2 instance;
    public com.dordeno.engine.component.vvc.vvcsdk.db.TemplateDao2 templateDao;
    public com.dordeno.engine.component.vvc.vvcsdk.db.DownloadDao2 downloadDao;

    public TemplateDatabase2() {
        init();
    }

    public static TemplateDatabase2 getInstance() {
        if (instance == null) {
            synchronized (TemplateDatabase2.class) {
                if (instance == null) {
                    instance = new TemplateDatabase2();
                }
            }
        }
        return instance;
    }

    public void release() {
        // The helpers' own instance fields are not cleared, so later getInstance calls return
        // these same closed helper objects.
        TemplateDbHelper.getInstance().close();
        DownloadDbHelper.getInstance().close();
        instance = null;
        initialized = false;
    }

    public com.dordeno.engine.component.vvc.vvcsdk.db.DownloadDao2 getDownloadDao() {
        return downloadDao;
    }

    public com.dordeno.engine.component.vvc.vvcsdk.db.TemplateDao2 getTemplateDao() {
        return templateDao;
    }

    public void init() {
        // Unsynchronized early return once any instance has finished init.
        if (initialized) return;
        synchronized (this) {
            TemplateDbHelper.init(AppContextHolder.getContext());
            DownloadDbHelper.init(AppContextHolder.getContext());
            createDaos();
            initialized = true;
        }
    }

    /**
     * Only null fields are filled, so an existing DAO is kept.
     */
    public final void createDaos() {
        if (templateDao == null) {
            templateDao = new com.dordeno.engine.component.vvc.vvcsdk.db.TemplateDaoImpl();
        }
        if (downloadDao == null) {
            downloadDao = new com.dordeno.engine.component.vvc.vvcsdk.db.DownloadDaoImpl();
        }
    }
}
