package com.lorlavia.mobile.project.common;

import android.content.Context;

import com.dynamicload.framework.util.ContextHolder;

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
