/*
 * A lazily created singleton holding the application passed to init; isInitialized turns true only
 * once init has stored it, and all access goes through the instance's lock.
 */
package com.selterel.tool.framework.manager;

import android.app.Application;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

/**
 * The tools framework's state after its background start: the application it was started with.
 * Its start loads the bundled templates (themes, lyric themes, filters) into the template rows.
 */
public class FrameworkManager {

    private static volatile FrameworkManager instance;

    private Application application;

    public static FrameworkManager getInstance() {
        // Double-checked locking: the volatile field lets the inner check see an instance built by
        // another thread, so only one is created.
        if (instance == null) {
            synchronized (FrameworkManager.class) {
                if (instance == null) {
                    instance = new FrameworkManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application application) {
        this.application = application;
        // The application is stored before the asset load, so isInitialized is true even if the
        // load throws; each further init loads the assets again.
        ModuleServiceMgr.getService(ITemplateService2.class).initAssets(application, false, application.getAssets());
    }

    public synchronized boolean isInitialized() {
        return application != null;
    }

    public synchronized Application getApplication() {
        return application;
    }
}
