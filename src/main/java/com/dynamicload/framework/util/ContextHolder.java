/*
 * Keeps a single Context in a static field that every getter returns unchanged.
 */
package com.dynamicload.framework.util;

import android.content.Context;

/**
 * The process-wide context: the Application sets it first thing in attachBaseContext,
 * and callers across the app read it (and cast it to Application where they need one).
 */
public final class ContextHolder {

    /**
     * volatile so that a context set on one thread is visible to readers on any other. It stays
     * null until setContext runs.
     */
    private static volatile Context sContext;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * get and getAppContext return the same field as getContext.
     */
    public static Context get() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
