/*
 * Gates messages on one shared LogLevel and sends those that pass to printLog, which decides by a
 * type flag whether Android's Log.v writes them under the tag Q-Compose. Each log* helper joins
 * label and text as label:text, checks the level, then passes its own flag.
 */
package com.dordeno.mobile.engine.composite.log;

import android.util.Log;

public class CLogger {


    public static final String TAG = "Q-Compose";

    public static final int TYPE_INFO = 0x01;
    public static final int TYPE_WARN = 0x02;
    public static final int TYPE_ERROR = 0x04;
    public static final int TYPE_DEBUG = 0x08;
    public static final int TYPE_VERBOSE = 0x10;
    /**
     * Volatile, so a level set on one thread is seen by logging calls on other threads without
     * locking; it starts at NORMAL.
     */
    public static volatile LogLevel logLevel = LogLevel.NORMAL;

    public static void setLogLevel(LogLevel logLevel) {
        CLogger.logLevel = logLevel;
    }

    public enum LogLevel {
        NONE,
        NORMAL, //打印正常
        DEBUG,
        DEBUG_DEEPER,
    }

    public static void logDebugDeep(String label, String text) {
        if (logLevel == LogLevel.DEBUG || logLevel == LogLevel.DEBUG_DEEPER) {
            printLog(TYPE_VERBOSE, label + ":" + text);
        }
    }


    // 详细打印日志
    public static void logDebugDetail(String label, String text) {

        if (logLevel == LogLevel.DEBUG || logLevel == LogLevel.DEBUG_DEEPER) {
            printLog(TYPE_ERROR, label + ":" + text);
        }

    }

    public static void logDebug(String label, String text) {
        if (logLevel == LogLevel.DEBUG || logLevel == LogLevel.DEBUG_DEEPER) {
            printLog(TYPE_DEBUG, label + ":" + text);
        }
    }

    public static void logNormal(String label, String text) {
        // Any level but NONE passes here, so NORMAL admits these messages, while the other helpers
        // need DEBUG or DEBUG_DEEPER.
        if (logLevel != LogLevel.NONE) {
            printLog(TYPE_INFO, label + ":" + text);
        }
    }

    // 只有 info/warn/error/debug 以外的类型才会输出到 logcat
    public static void printLog(int type, String msg) {
        // With the current cases, only logDebugDeep's TYPE_VERBOSE and any unlisted value reach
        // the default branch and Log.v.
        switch (type) {
            case TYPE_INFO:
                break;
            case TYPE_WARN:
                break;
            case TYPE_ERROR:
                break;
            case TYPE_DEBUG:
                break;
            default:
                Log.v(TAG, msg);
                break;
        }
    }

}
