// Stand-in for Tencent Mars xlog (com.tencent:mars-xlog, not served): com.tencent.mars.xlog.Xlog.
// Writes plain text (no compression, no encryption; the public key is ignored) to <logDir>/<prefix>_yyyyMMdd.xlog.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String[] LEVELS = {"", "", "V", "D", "I", "W", "E", "F"};
    private static String logDir;
    private static String prefix;
    private static int minLevel;
    private static boolean console;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String nameprefix, String pubkey) {
        // isLoadLib, mode and cacheDir are ignored, and every line is written to the file at once.
        // In Mars xlog, open loads the native library when isLoadLib is set, and it uses the mode
        // and cache directory.
        Xlog.logDir = logDir;
        Xlog.prefix = nameprefix;
        Xlog.minLevel = level;
        new File(logDir).mkdirs();
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        console = isOpen;
    }

    @Override
    public synchronized void log(int level, String tag, String msg) {
        if (console) android.util.Log.println(level, tag, msg);
        // xlog levels start at 0 (verbose); android's at 2
        if (logDir == null || level - android.util.Log.VERBOSE < minLevel) return;
        Date now = new Date();
        String name = prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog";
        try (FileWriter out = new FileWriter(new File(logDir, name), true)) {
            out.write("[" + LEVELS[Math.min(level, 7)] + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + "][" + android.os.Process.myPid() + "][" + tag + "] " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void appenderClose() {
        logDir = null;
    }
}
