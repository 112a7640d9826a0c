/*
 * Writes log lines through android.util.Log. log and info both use the info level, and debug uses
 * the debug level. String.valueOf turns a null message into the text "null".
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.util.Log;

/**
 * Log lines of the VVC SDK.
 */
public class LogUtils2 {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
