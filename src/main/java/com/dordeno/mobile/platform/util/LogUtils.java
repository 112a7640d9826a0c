/*
 * Static wrappers over android.util.Log for the platform layer: debug messages, and error messages
 * with or without a throwable.
 */
package com.dordeno.mobile.platform.util;

import android.util.Log;

/**
 * Logging of the platform layer.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /**
     * Gives the same error-level output as the three-argument logError, so either name can be
     * used.
     */
    public static void logThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
