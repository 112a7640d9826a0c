package com.selterel.tool.framework.manager;

import android.app.Application;

/**
 * The tools framework's state after its background start: the application it was started with.
 */
public class FrameworkManager {

    private static volatile FrameworkManager instance;

    private Application application;

    public static FrameworkManager getInstance() {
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
    }

    public synchronized boolean isInitialized() {
        return application != null;
    }

    public synchronized Application getApplication() {
        return application;
    }
}
