/*
 * Thin wrappers over Android's Log that never pass a null message on to it.
 */
package com.elnerex.mobile.h5api.util;

import android.util.Log;

/** Log lines of the web container. */
public final class H5Log {
    private H5Log() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so callers may pass null
        // freely; the other levels below do the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
