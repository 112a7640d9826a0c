// Stand-in for Tencent Mars xlog (com.tencent:mars-xlog, not served): com.tencent.mars.xlog.Log.
// Routes each line to the LogImp set by setLogImp (Xlog writes a plain-text file); before that, to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderClose();
    }

    private static LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    public static void appenderClose() {
        if (imp != null) imp.appenderClose();
    }

    private static void log(int level, String tag, String format, Object... obj) {
        String msg = format;
        if (obj != null && obj.length > 0) {
            try {
                msg = String.format(format, obj);
            } catch (RuntimeException e) {
                // a message with a stray '%' is logged as written
            }
        }
        if (imp != null) imp.log(level, tag, msg);
        else android.util.Log.println(level, tag, msg);
    }

    public static void v(String tag, String format, Object... obj) {
        log(android.util.Log.VERBOSE, tag, format, obj);
    }

    public static void d(String tag, String format, Object... obj) {
        log(android.util.Log.DEBUG, tag, format, obj);
    }

    public static void i(String tag, String format, Object... obj) {
        log(android.util.Log.INFO, tag, format, obj);
    }

    public static void w(String tag, String format, Object... obj) {
        log(android.util.Log.WARN, tag, format, obj);
    }

    public static void e(String tag, String format, Object... obj) {
        log(android.util.Log.ERROR, tag, format, obj);
    }
}
