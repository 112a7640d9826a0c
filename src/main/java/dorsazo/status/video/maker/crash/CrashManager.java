/*
 * Sets up crash and ANR handling once per process and decides how the app ends after a crash. init
 * creates the instance, whose constructor registers an ActivityTracker, and then either configures
 * xCrash alone or installs the Java uncaught-exception handler. On the second path it also adds
 * xCrash, unless remote config says "close", and CrashHandler. The xCrash callbacks record each
 * native crash or ANR in AppStateMonitor and log an event with its log path. The handle*Event
 * methods take those same event names and end the app by finishing the tracked activities and
 * killing the process.
 */
package dorsazo.status.video.maker.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.dordeno.mobile.component.perf.inspector.AppStateMonitor;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsazo.status.video.maker.CrashHandler;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class CrashManager {
    public static final String ANR_EVENT = "dev_xAnr_create";
    public static CrashManager instance;
    public static final String LOG_PATH_KEY = "logPath";
    public static ActivityTracker activityTracker;
    public static final String XCRASH_EVENT = "dev_xCrash_create";
    public static boolean initialized = false;
    public static final String TAG = "CrashManager";

    public Application application;

    public static ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    /**
     * A second call returns at once, even with a different useXCrash, so the first caller's choice
     * holds for the life of the process. instance must be assigned before startMonitoring runs,
     * because startMonitoring calls instance.initXCrash().
     */
    public static void init(Application application, boolean useXCrash) {
        if (initialized) {
            return;
        }
        initialized = true;

        if (useXCrash) {
            instance = new CrashManager(application);
            instance.initXCrash();
        } else {
            instance = new CrashManager(application);
            instance.startMonitoring();
        }
    }

    /**
     * Returns false for a null application, while the keyguard is in restricted input mode, or
     * when this pid is missing from the running-process list. Otherwise it returns true only at
     * IMPORTANCE_FOREGROUND, so a process that is merely visible counts as background.
     */
    public static boolean isAppInForeground(Application application) {
        if (application == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            return false;
        }
        int myPid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == myPid) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * init must have run first, because activityTracker is set only by the constructor. A null
     * params map or an empty event is ignored, and any event other than ANR_EVENT leaves the app
     * running.
     */
    public static void handleAnrEvent(String event, Map<String, String> params) {
        if (params == null || TextUtils.isEmpty(event)) {
            return;
        }

        if (event.equals(ANR_EVENT)) {
            activityTracker.finishAllActivities();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Same contract as handleAnrEvent, keyed on XCRASH_EVENT instead.
     */
    public static void handleCrashEvent(String event, Map<String, String> params) {
        if (params == null || TextUtils.isEmpty(event)) {
            return;
        }
        if (event.equals(XCRASH_EVENT)) {
            activityTracker.finishAllActivities();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Overwrites the static activityTracker, so both handle*Event methods and the Java crash
     * callback use the tracker registered here.
     */
    public CrashManager(Application application) {
        this.application = application;
        activityTracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    public final void startMonitoring() {
        // On an uncaught Java exception the callback finishes every tracked activity and then
        // kills this process.
        new CrashExceptionHandler(new CrashExceptionHandler.CrashCallback() {
            @Override
            public void onCrashed() {
                activityTracker.finishAllActivities();
                Process.killProcess(Process.myPid());
            }
        });

        // Any throwable from the remote-config read, xCrash setup or CrashHandler.install is
        // swallowed. A failure in initXCrash also skips CrashHandler.install, which can leave only
        // the Java handler above in place.
        try {
            String x_crash_open = RemoteConfigManager.getInstance().getString("RELEASE_OPEN_XCRASH");
            if (!android.text.TextUtils.equals(x_crash_open, "close")) {
                instance.initXCrash();
            }
            CrashHandler.install(application);
        } catch (Throwable e) {
        }
    }

    public final void initXCrash() {
        AppLogger.debug(TAG, "== CrashManager#initXCrashNew call == ");
        ICrashCallback crashCallback = new ICrashCallback() {

            @Override
            public void onCrash(final String logPath, String emergency) throws Exception {
                AppLogger.debug(TAG, "crashCallback = " + logPath);
                AppStateMonitor.INSTANCE.recordCrash(logPath, 50);

                Map<String, String> params = new HashMap<>(6);
                params.put("isCrash", "true");
                params.put(LOG_PATH_KEY, logPath);
                params.put("emergency", emergency);
                UserBehaviorLog.onAliEvent(XCRASH_EVENT, params);
            }
        };

        ICrashCallback anrCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) throws Exception {
                AppLogger.debug(TAG, "anrCallback = " + logPath);

                AppStateMonitor appStateMonitor = AppStateMonitor.INSTANCE;
                appStateMonitor.recordAnr(logPath, 50);

                //上报
                Map<String, String> values = new HashMap<>();
                values.put("isCrash", "false");
                values.put(LOG_PATH_KEY, logPath);
                values.put("emergency", emergency);
                // Foreground state is sampled when the callback runs, at ANR time, and it is sent
                // only with ANR events.
                values.put("isAppForeground", isAppInForeground(application) ? "true" : "false");
                UserBehaviorLog.onAliEvent(ANR_EVENT, values);
                // The same map, including isAppForeground, is attached to the monitor's ANR record
                // after the event is logged.
                appStateMonitor.appendAnrInfo(values);
            }
        };

        // Stays 0 if the package lookup fails, and xCrash then reports app version "0".
        int versionCode = 0;
        try {
            versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Thread-name regular expressions. When xCrash dumps all threads after a native crash,
        // only threads matching one of these are included, at most ten as set below.
        String[] pathFilters = new String[]{
                "^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"};
        // xCrash handles only native crashes and ANRs here, with its Java handler disabled. Native
        // crashes are not rethrown after the callback, while ANRs are. Each kind keeps at most ten
        // log files, up to three 512 KB placeholder files are kept, and log maintenance starts one
        // second after init.
        XCrash.init(application, new XCrash.InitParameters()
                .setAppVersion(String.valueOf(versionCode))
                .disableJavaCrashHandler()
                .enableNativeCrashHandler()
                .setNativeRethrow(false)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(pathFilters)
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(crashCallback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(anrCallback)
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000));
    }
}
