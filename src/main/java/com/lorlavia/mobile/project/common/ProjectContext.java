package com.lorlavia.mobile.project.common;

import android.content.Context;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.wecycle.module.db.manager.AbstractDatabaseManager;
import com.dordeno.wecycle.module.db.manager.DbManager;

public class ProjectContext {


    public static final String NOMEDIA_FILE = ".nomedia";
    /**
     * Static and shared by every ProjectContext, created when the class loads.
     */
    public static EngineContext engineHolder = new EngineContext();


    public ProjectContext() {
        // Marks the shared holder started, which setTextTransformer requires.
        engineHolder.ensureStarted();
    }

    public static ProjectContext instance = null;

    /**
     * Starts the project layer when the tools framework starts: opens the app database
     * (GarvoTia.db) that projects, clips and music are stored in, and makes the shared context.
     */
    public static void init() {
        if (AbstractDatabaseManager.daoSession == null) {
            DbManager.init(ContextHolder.getContext());
        }
        getInstance();
    }

    public static ProjectContext getInstance() {
        // createInstance rechecks under its lock, so concurrent first calls still build one
        // instance. A failure leaves null.
        if (instance == null) {
            try {
                instance = createInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static synchronized ProjectContext createInstance() throws Exception {
        if (instance == null) {
            instance = new ProjectContext();
        }
        return instance;
    }

    /**
     * Returns the global application context, or null if it cannot be obtained.
     */
    public Context getContext()  {
        // Null when ContextHolder throws.
        Context context = null;
        try {
            context = ContextHolder.getContext();
        }catch (Throwable e){
        }
        return context;
    }

    public EngineContext getEngine() {
        return engineHolder;
    }
}
