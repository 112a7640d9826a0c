/*
 * Returns the framework's copy of the context held by ContextHolder, which is null until that
 * holder is set.
 */
package com.dynamicload.framework.util;

import android.content.Context;

/** The framework's view of the process context (the Application held by ContextHolder). */
public final class FrameworkUtil {

    private FrameworkUtil() {
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
