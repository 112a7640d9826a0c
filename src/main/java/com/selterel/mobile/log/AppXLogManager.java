/*
 * Opens the xlog appender once per process and installs Xlog as the implementation behind the Log
 * calls that AppLogger makes. Files go to a LorlaVia/log folder on external storage, with a cache
 * under the app's files directory. init and close are synchronized on the class and share the
 * initialized flag, so close only tears down what init has marked as open.
 */
package com.selterel.mobile.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.util.List;

public class AppXLogManager {

    public static final String TAG = "AppXLogManager";
    public static boolean initialized = false;
    public static boolean consoleLogOpen = false;

    synchronized public static void close() {
        if (initialized) {
            initialized = false;
            com.tencent.mars.xlog.Log.appenderClose();
        }
    }

    synchronized public static void init(Context context, boolean isConsoleLogOpen) {
        if (initialized) {
            return;
        }
        // The flag is set before the process lookup, so any later init returns at once, whatever
        // happens in this call.
        initialized = true;
        consoleLogOpen = isConsoleLogOpen;
        // The process name is found by matching this pid against the running app processes. With
        // no match, the method returns without opening xlog.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcessList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningProcessList) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        if (processName == null) {
            return;
        }
        final String logPrefixName = "LorlaVia";
        final String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + logPrefixName + "/log";
        final String cachePath = context.getFilesDir() + "/xlog";
        // secondary processes get their suffix after ':' appended to the log name
        String tag = (processName.indexOf(":") == -1) ? logPrefixName : (logPrefixName + processName.substring(processName.indexOf(":") + 1));
        // An UnsatisfiedLinkError from the native xlog library is caught here, so init returns
        // normally and the remaining setup steps are skipped.
        try {
            com.tencent.mars.xlog.Xlog.open(true, 0, 0, cachePath, logPath, tag, "2cebbe724bf782da53ade85916e4cd6518c75fb14c3c74901a54f0b3efce9b6cfa25537e94925eb8b686b70f413f0c56dee925b1d676ce0b59c2ab47c28401a1");
            com.tencent.mars.xlog.Xlog.setConsoleLogOpen(consoleLogOpen);
            com.tencent.mars.xlog.Log.setLogImp(new com.tencent.mars.xlog.Xlog());
        } catch (UnsatisfiedLinkError e) {
        }
    }
}
