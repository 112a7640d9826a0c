/*
 * Static facade over the Mars xlog Log class, with an overload family for each level: debug, info,
 * warn, error and verbose. Every method replaces a null message with an empty string before
 * forwarding. The Object overloads tag entries with the caller's simple class name, so a null
 * object throws NullPointerException. Only the verbose methods read debugEnabled, which decides
 * whether the same line is also copied to Android logcat.
 */
package com.selterel.mobile.log;

public class AppLogger {
    /**
     * Only the verbose methods read this switch; debug output does not depend on it.
     */
    public static boolean debugEnabled = true;
    public static final String TAG = "VivaLog";

    /**
     * For example, passing an instance of a class named Foo gives the tag "Foo".
     */
    public static void debug(Object object, String msg) {
        com.tencent.mars.xlog.Log.d(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void debug(String msg) {
        com.tencent.mars.xlog.Log.d(" [DEBUG] --- ", msg == null ? "" : msg);
    }

    public static void debug(String tag, String msg) {
        com.tencent.mars.xlog.Log.d(tag, msg == null ? "" : msg);
    }

    public static void error(Object object, String msg) {
        com.tencent.mars.xlog.Log.e(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void error(String msg) {
        com.tencent.mars.xlog.Log.e(" [ERROR] --- ", msg == null ? "" : msg);
    }

    public static void error(String tag, String msg) {
        com.tencent.mars.xlog.Log.e(tag, msg == null ? "" : msg);
    }

    /**
     * The stack trace is also printed to standard error before the throwable goes to xlog. A null
     * throwable skips only that print.
     */
    public static void error(String tag, String msg, Throwable th) {
        if (th != null) {
            th.printStackTrace();
        }
        com.tencent.mars.xlog.Log.e(tag, msg == null ? "" : msg, th);
    }

    /**
     * Unlike the Throwable overload, this one prints no stack trace of its own.
     */
    public static void error(String tag, String msg, ClassNotFoundException e) {
        com.tencent.mars.xlog.Log.e(tag, msg == null ? "" : msg, e);
    }

    public static void info(Object object, String msg) {
        com.tencent.mars.xlog.Log.i(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void info(String msg) {
        com.tencent.mars.xlog.Log.i(" [INFO] --- ", msg == null ? "" : msg);
    }

    public static void info(String tag, String msg) {
        com.tencent.mars.xlog.Log.i(tag, msg == null ? "" : msg);
    }

    /**
     * Same as debug(String, String).
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean isDebug) {
        debugEnabled = isDebug;
    }

    public static void verbose(Object object, String msg) {
        com.tencent.mars.xlog.Log.v(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void verbose(String msg) {
        com.tencent.mars.xlog.Log.v(" [VERBOSE] --- ", msg == null ? "" : msg);
        // The xlog line is always written, and the logcat copy is added only while debugEnabled is
        // true.
        if (debugEnabled) {
            android.util.Log.v(" [VERBOSE] --- ", msg == null ? "" : msg);
        }
    }

    public static void verbose(String tag, String msg) {
        com.tencent.mars.xlog.Log.v(tag, msg == null ? "" : msg);
        if (debugEnabled) {
            android.util.Log.v(tag, msg == null ? "" : msg);
        }
    }

    public static void warn(Object object, String msg) {
        com.tencent.mars.xlog.Log.w(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void warn(String msg) {
        com.tencent.mars.xlog.Log.w(" [WARN] --- ", msg == null ? "" : msg);
    }

    public static void warn(String tag, String msg) {
        com.tencent.mars.xlog.Log.w(tag, msg == null ? "" : msg);
    }

    /**
     * obj is handed to xlog's warn call together with the message.
     */
    public static void warn(String tag, String msg, Object obj) {
        com.tencent.mars.xlog.Log.w(tag, msg == null ? "" : msg, obj);
    }
}
