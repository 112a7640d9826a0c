package com.selterel.mobile.log;

/**
 * Static wrappers over xlog Log. A null message is logged as "", and Object overloads use the
 * object's simple class name as the tag.
 */
public class AppLogger {
    public static boolean debugEnabled = true;
    public static final String TAG = "VivaLog";

    /**
     * A null object throws NullPointerException from getClass.
     */
    public static void debug(Object object, String msg) {
        com.tencent.mars.xlog.Log.d(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void debug(String str) {
        com.tencent.mars.xlog.Log.d(" [DEBUG] --- ", str == null ? "" : str);
    }

    public static void debug(String str, String msg) {
        com.tencent.mars.xlog.Log.d(str, msg == null ? "" : msg);
    }

    public static void error(Object object, String msg) {
        com.tencent.mars.xlog.Log.e(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void error(String str) {
        com.tencent.mars.xlog.Log.e(" [ERROR] --- ", str == null ? "" : str);
    }

    public static void error(String str, String msg) {
        com.tencent.mars.xlog.Log.e(str, msg == null ? "" : msg);
    }

    /**
     * A non-null throwable is also printed to standard error before being logged.
     */
    public static void error(String str, String msg, Throwable th) {
        if (th != null) {
            th.printStackTrace();
        }
        com.tencent.mars.xlog.Log.e(str, msg == null ? "" : msg, th);
    }

    public static void error(String str, String msg, ClassNotFoundException e) {
        com.tencent.mars.xlog.Log.e(str, msg == null ? "" : msg, e);
    }

    public static void info(Object object, String msg) {
        if (debugEnabled) {
            object.getClass();
        }
        com.tencent.mars.xlog.Log.i(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void info(String str) {
        com.tencent.mars.xlog.Log.i(" [INFO] --- ", str == null ? "" : str);
    }

    public static void info(String str, String msg) {
        if (debugEnabled) {
        }
        com.tencent.mars.xlog.Log.i(str, msg == null ? "" : msg);
    }

    /**
     * Same as debug(String, String).
     */
    public static void log(String str, String msg) {
        debug(str, msg);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * This flag changes output only in the verbose(String) and verbose(String, String) overloads.
     */
    public static void setDebugEnabled(boolean isDebug) {
        debugEnabled = isDebug;
    }

    public static void verbose(Object object, String msg) {
        com.tencent.mars.xlog.Log.v(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    /**
     * When debugEnabled is true, the message goes to both xlog and android.util.Log.
     */
    public static void verbose(String str) {
        com.tencent.mars.xlog.Log.v(" [VERBOSE] --- ", str == null ? "" : str);
        if (debugEnabled) {
            android.util.Log.v(" [VERBOSE] --- ", str == null ? "" : str);
        }
    }

    /**
     * The Android echo uses the same tag and null-to-"" message as the xlog call.
     */
    public static void verbose(String str, String msg) {
        com.tencent.mars.xlog.Log.v(str, msg == null ? "" : msg);
        if (debugEnabled) {
            android.util.Log.v(str, msg == null ? "" : msg);
        }
    }

    public static void warn(Object object, String msg) {
        com.tencent.mars.xlog.Log.w(object.getClass().getSimpleName(), msg == null ? "" : msg);
    }

    public static void warn(String str) {
        com.tencent.mars.xlog.Log.w(" [WARN] --- ", str == null ? "" : str);
    }

    public static void warn(String str, String msg) {
        com.tencent.mars.xlog.Log.w(str, msg == null ? "" : msg);
    }

    public static void warn(String str, String msg, Object obj) {
        com.tencent.mars.xlog.Log.w(str, msg == null ? "" : msg, obj);
    }
}
