/*
 * Offers logging calls named by level that do nothing unless AppConfig.debugEnabled is set. Each
 * one puts the caller's tag in 【】 brackets in front of the message. Only verbose writes to logcat,
 * and it always uses the fixed TAG.
 */
package com.garrato.analysis.mobile.ub.util;

import android.util.Log;

import com.garrato.analysis.mobile.ub.AppConfig;

/**
 * Logs only while debugging is enabled; only verbose output reaches logcat.
 */
public class AnalysisLog {
    public final static String TAG = "KakaAnalysis";

    public static void info(String tag, String message) {
        // Checked before any string is built, so calls made with debugging off cost only this
        // test.
        if (!AppConfig.debugEnabled)
            return;
        String buf = "【" + tag + "】" + message;
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (!AppConfig.debugEnabled)
            return;
        String buf = "【" + tag + "】" + message;
    }

    public static void debug(String tag, String message) {
        if (!AppConfig.debugEnabled)
            return;
        String buf = "【" + tag + "】" + message;
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if (!AppConfig.debugEnabled)
            return;
        String buf = "【" + tag + "】" + message;
    }

    public static void verbose(String tag, String message) {
        if (!AppConfig.debugEnabled)
            return;
        String buf = "【" + tag + "】" + message;
        // The caller's tag is kept only in the message text. For example, verbose("Net", "ok")
        // logs 【Net】ok under KakaAnalysis.
        Log.v(TAG, buf);
    }
}
