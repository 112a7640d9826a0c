/*
 * Gives callers outside the framework package the context stored in ContextHolder, and null before
 * it is set.
 */
package com.dynamicload.framework.util;

import android.content.Context;

/** The Application context for callers outside the framework (the one ContextHolder holds). */
public final class AppContextUtil {

    private AppContextUtil() {
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
