/*
 * Opens the xlog appender once per process with the "mAst" tag and installs Xlog as the Log
 * implementation. It keeps its own initialized flag, separate from AppXLogManager's, while its
 * close calls the same static Log.appenderClose.
 */
package com.selterel.mobile.log;

import android.app.ActivityManager;
import android.content.Context;

import com.privatra.jallarix.common.AppConstants;

import java.util.List;

/**
 * Same flow as AppXLogManager, but with prefix "mAst" (files mAst_yyyyMMdd.xlog, as the log readers expect) and files under AppConstants.APP_LOG_PATH.
 */
public class MastXLogManager {

    public static final String TAG = "MastXLogManager";
    public static boolean initialized = false;
    public static boolean consoleLogOpen = false;

    synchronized public static void close() {
        if(initialized){
            initialized = false;
            com.tencent.mars.xlog.Log.appenderClose();
        }
    }

    synchronized public static void init(Context context, boolean isConsoleLogOpen) {
        if(initialized){
            return;
        }
        // The flag is set first, so a second init returns at once even if this one stopped early.
        initialized = true;
        consoleLogOpen = isConsoleLogOpen;
        // With no running process matching this pid, the method returns before opening xlog.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null && am.getRunningAppProcesses() != null){
            List<ActivityManager.RunningAppProcessInfo> runningProcessList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningProcessList) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        if(processName == null){
            return;
        }
        final String logPrefixName = "mAst";
        final String logPath = AppConstants.APP_LOG_PATH;
        final String cachePath = context.getFilesDir() + "/xlog";
        // secondary processes get their suffix after ':' appended to the log name
        String tag = (processName.indexOf(":") == -1) ? logPrefixName : (logPrefixName + processName.substring(processName.indexOf(":")+1));
        // If the native library fails to link, the error is caught and the console and setLogImp
        // steps are skipped.
        try {
            com.tencent.mars.xlog.Xlog.open(true, 0, 0, cachePath, logPath, tag, "2cebbe724bf782da53ade85916e4cd6518c75fb14c3c74901a54f0b3efce9b6cfa25537e94925eb8b686b70f413f0c56dee925b1d676ce0b59c2ab47c28401a1");
            com.tencent.mars.xlog.Xlog.setConsoleLogOpen(consoleLogOpen);
            com.tencent.mars.xlog.Log.setLogImp(new com.tencent.mars.xlog.Xlog());
        } catch ( UnsatisfiedLinkError e){
        }
    }
}
