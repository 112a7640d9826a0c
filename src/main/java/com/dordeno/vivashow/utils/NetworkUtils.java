package com.dordeno.vivashow.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class NetworkUtils {

    /**
     * Checks whether this app's main process is in the foreground and, if not, asks
     * ActivityManager to move the app's task back to the front.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            // Matches only the process named in the app's ApplicationInfo, so a foreground
            // secondary process with another name does not count.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }

        return false;
    }

    public static void bringAppToFront(Context context) {
        if (!isAppInForeground(context)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Scans up to 100 running tasks and moves the first one whose top activity belongs to
            // this package; with no match nothing happens.
            List<ActivityManager.RunningTaskInfo> appTaskList = am.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo info : appTaskList) {
                if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                    am.moveTaskToFront(info.id, 0);
                    break;
                }
            }
        }
    }
}
