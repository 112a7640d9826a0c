/*
 * Installs a process-wide uncaught-exception hook and decides, for each crash, whether to report
 * it and relaunch the app. install registers handleUncaughtException with the shared common crash
 * handler through initCrashService. When a crash reaches the hook, it reads a remote flag, may
 * send the thread, message and stack frames as an analytics event, logs, closes the log manager
 * and calls restartApp. restartApp relaunches the launch activity only while the restart counter
 * from AppBuildFlags is below 3, then exits the process. The boolean handed back to the crash
 * handler is the remote flag, or false if the device check or the restart throws.
 */
package dorsazo.status.video.maker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.DeviceUtils;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.mobile.log.MastXLogManager;

import java.util.HashMap;

public class CrashHandler {
    public static void install(Application application) {
        // Both branches register the crash hook; Crashlytics collection is switched on only when
        // neither build flag is set.
        if(!AppBuildFlags.pendingFlag && !AppBuildFlags.reportedFlag) {
            initCrashService(application);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } else {
            initCrashService(application);
        }

    }

    /**
     * Joins only this throwable's own frames, not its causes, with a newline after each frame, so
     * two frames give two lines. A null throwable or a null frame array gives null.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr != null && tr.getStackTrace() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            StackTraceElement[] stackTraceElementArr = tr.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElementArr) {
                stringBuilder.append(stackTraceElement.toString());
                stringBuilder.append("\n");
            }
            return stringBuilder.toString();
        }
        return null;
    }

    public static void initCrashService(Application application) {
        com.privatra.jallarix.common.CrashHandler crashHandler = com.privatra.jallarix.common.CrashHandler.getInstance();
        crashHandler.init(application);
        // The listener's boolean result is the value returned by handleUncaughtException.
        crashHandler.setCrashListener((thread, ex) -> {
            return handleUncaughtException(application, thread, ex);
        });
    }

    /**
     * The remote config key is chosen by reportedFlag. Only a value equal to OPEN, ignoring case,
     * turns on crash reporting and becomes the normal return value.
     */
    public static boolean handleUncaughtException(Application application, Thread thread, Throwable throwable) {
        // catch all java crash
        boolean isCatchAllCrashOpen = "OPEN".equalsIgnoreCase(RemoteConfigManager.getInstance().getString(AppBuildFlags.reportedFlag ?
                "debug_catch_all_java_crash_v3_5_0" :
                "RELEASE_CATCH_ALL_JAVA_CRASH_V_3_5_0"));
        AppLogger.error("CrashServiceImpl", "isCatch = " + isCatchAllCrashOpen);
        if (isCatchAllCrashOpen) {
            try {
                HashMap<String, String> params = new HashMap<>();
                // Application.getProcessName exists only from API 28, so older devices send no
                // process entry.
                if (Build.VERSION.SDK_INT >= 28) {
                    params.put("process", Application.getProcessName());
                }
                params.put("thread", thread.getName());
                params.put("message", throwable.getMessage());
                String stackTraceString = getStackTraceString(throwable);
                // When getStackTraceString returns null or an empty string, the stackInfo entry is
                // left out.
                if (!TextUtils.isEmpty(stackTraceString)) {
                    params.put("stackInfo", stackTraceString);
                }
                AnalyticsAgent.getUserBehaviorService().onKVEvent(application, "Catch_Java_Crash_V1_0_0",
                        params);

                AppLogger.error("CrashServiceImpl", params.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        try {
            // On the two listed manufacturers, the multi-process WebView message is only logged as
            // blocked. A crash with a null message throws inside this try, so the method returns
            // false without closing the log or restarting.
            if (("oppo".equalsIgnoreCase(DeviceUtils.getManufacturer()) || "samsung".equalsIgnoreCase(DeviceUtils.getManufacturer())) && throwable.getMessage().contains("Using WebView from more than one process")) {
                AppLogger.error("CrashServiceImpl",
                        "Block: 『Using WebView from more than one process』");
            } else {
                AppLogger.error("CrashServiceImpl", "call Crashlytics.logException ");
                boolean pending = AppBuildFlags.pendingFlag;
            }
        } catch (Throwable crash) {
            crash.printStackTrace();
            return false;
        }
        // The log manager is closed before restartApp because restartApp ends the process.
        MastXLogManager.close();
        try {
            restartApp(application);
        } catch (Throwable crash) {
            crash.printStackTrace();
            return false;
        }
        return isCatchAllCrashOpen;
    }

    public static void restartApp(Context context) {
        AppLogger.error("mAst 主动 restartApp , from CrashServiceImpl restartApp");
        // Example: a counter of 2 relaunches the app with an extra of 3. At 3 or more, no relaunch
        // is made and the process only exits, which caps repeated crash restarts.
        if (AppBuildFlags.getLastStartCost() < 3) {
            Intent restartIntent = Intent.makeRestartActivityTask(context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName()).getComponent());
            restartIntent.putExtra("appCrashCauseRestartTimes", AppBuildFlags.getLastStartCost() + 1);
            context.startActivity(restartIntent);
        }
        Runtime.getRuntime().exit(0);
    }

}
