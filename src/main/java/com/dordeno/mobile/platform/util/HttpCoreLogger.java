/*
 * Thin wrappers over android.util.Log for the HTTP core: debug messages, and info-level messages
 * that carry a throwable's stack trace.
 */
package com.dordeno.mobile.platform.util;

import android.util.Log;

/**
 * Logging of the HTTP core and the platform APIs.
 */
public class HttpCoreLogger {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfoThrowable(String tag, String msg, Throwable throwable) {
        Log.i(tag, msg, throwable);
    }
}
