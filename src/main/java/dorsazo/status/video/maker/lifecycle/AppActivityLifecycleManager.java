/*
 * Tracks every activity the app creates, and counts created and started ones to tell when the app
 * moves between foreground and background. Activities are held through weak references in one
 * static list, shared by all instances, that is appended on create and pruned on destroy. The
 * start and stop counts drive foreground and background events on the global event bus, app-open
 * ad hooks, a delayed reminder notification and throttled disk cleanup on a worker thread. Create,
 * start and resume are forwarded in that order to the SchemeManager callback, which relies on that
 * order to deliver deep links.
 */
package dorsazo.status.video.maker.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.FacebookActivity;
import com.google.android.gms.ads.AdActivity;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.vivashow.library.commonutils.ThreadMonitor;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.privatra.vivashow.library.commonutils.NetworkUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.diskcache.DiskCacheTrimmer;
import com.privatra.vivashow.library.commonutils.diskcache.LogFileCleaner;
import com.privatra.jallarix.common.AppConstants;
import com.dordeno.vivashow.ad.AppOpenAdManager;
import com.dordeno.vivashow.appstatus.AppStatus;
import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.eventbus.AppLifeCycleEvent;
import com.dordeno.vivashow.eventbus.LocalPushEvent;
import com.dordeno.vivashow.eventbus.NeedBackToHomeEvent;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.home.utils.NotificationHelper;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.dordeno.vivashow.task.ThreadPoolTaskManagerKt;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.hybrid.biz.CommonWebPage;
import com.selterel.mobile.log.AppLogger;
import com.selterel.mobile.log.MastXLogManager;
import com.selterel.vidbox.page.ToolBoxActivity;
import com.dynamicload.framework.util.ContextHolder;
import dorsazo.status.video.maker.launcher.SchemeManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import dorsazo.status.video.maker.R;
import dorsazo.status.video.maker.page.SplashActivity;

public class AppActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile, for the double-checked locking in getInstance.
     */
    private static volatile AppActivityLifecycleManager instance;

    public static AppActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Weak references keep this list from holding activities in memory. Entries are in creation
     * order, so the last one is the newest created.
     */
    private static List<WeakReference<Activity>> activityStack = new ArrayList<>();

    /**
     * The most recently started activity, rewritten on every start.
     */
    private WeakReference<Activity> startedActivityRef;

    private static final String TAG = "AppActivityLifecycleManage";

    /**
     * Started minus stopped activities. 0 means no activity is visible, which is the background
     * test used here and by the delayed notification.
     */
    private int startedCount = 0;

    /**
     * Created minus destroyed activities.
     */
    private int createdCount = 0;

    // 记录打开的Activity的Hash值
    private int currentActivityHash = 0;

    /**
     * Registers for NeedBackToHomeEvent. The isRegistered check avoids a second registration,
     * which EventBus rejects with an exception.
     */
    public AppActivityLifecycleManager() {
        if (!EventBusHelper.getGlobalBus().isRegistered(this)) {
            EventBusHelper.getGlobalBus().register(this);
        }
    }


    /**
     * True for everything except the splash screen and ad screens, so those never trigger the
     * app-open ad foreground or background handling.
     */
    private boolean isNotSplashOrAd(Activity activity) {
        return !(activity instanceof SplashActivity || activity instanceof AdActivity);
    }

    /**
     * Only calls finish. The entries leave the list later in onActivityDestroyed, so the list is
     * not changed while it is being iterated here.
     */
    public void finishAllActivities() {
        for (WeakReference<Activity> reference : activityStack) {
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Runs on the main thread. It finishes every live activity that is not a MainActivity and is
     * not already finishing, leaving the home screen on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToMainActivity(NeedBackToHomeEvent needBackToHomeEvent) {
        if (activityStack == null || activityStack.size() <= 0) {
            return;
        }

        for (WeakReference<Activity> reference : activityStack) {
            if (reference.get() != null && !(reference.get() instanceof MainActivity)) {
                if (!reference.get().isFinishing()) {
                    reference.get().finish();
                }
            }
        }
    }

    /**
     * Ten minutes: 1000 * 60 * 10 = 600,000 ms.
     */
    private static final long NOTICE_CLEAR_TIME = 1000 * 60 * 10;

    /**
     * Throttled disk cleanup. For example, with the last run at T, a call at T+5 min sees 300,000
     * <= 600,000 and skips, while a call at T+11 min proceeds.
     */
    private static void clearExpiredCache() {
        long lastClearTime = SharedPrefsUtil.getLong(
                "sp_last_cache_time_v1118", 0);
        if (System.currentTimeMillis() - lastClearTime <= NOTICE_CLEAR_TIME) {
            AppLogger.debug("DiskUtil", "-- 未执行清理任务，距离上次执行间隔未超过 " + NOTICE_CLEAR_TIME / 1000 + " 秒 ------");
            return;
        }
        // The timestamp is written before cleaning, so even a failing cleanup is not retried until
        // the interval has passed.
        SharedPrefsUtil.putLong(
                "sp_last_cache_time_v1118",
                System.currentTimeMillis());

        // The same log cleanup and template download cache trim run twice: once under external
        // storage and once under AppConstants.APP_ROOT_PATH.
        LogFileCleaner.clearExpiredLogs(
                Environment.getExternalStorageDirectory().toString()
                        + File.separator
                        + "DorsaZo"
                        + File.separator + "log",
                3);
        DiskCacheTrimmer.trimCache(
                Environment.getExternalStorageDirectory().toString()
                        + File.separator
                        + "DorsaZo"
                        + File.separator + "Templates" + File.separator + "dl",
                200 * 1024 * 1024);
        LogFileCleaner.clearExpiredLogs(
                AppConstants.APP_ROOT_PATH
                        + "DorsaZo"
                        + File.separator + "log",
                3);
        DiskCacheTrimmer.trimCache(
                AppConstants.APP_ROOT_PATH
                        + "DorsaZo"
                        + File.separator + "Templates" + File.separator + "dl",
                200 * 1024 * 1024);
    }

    /**
     * 应用进入后台后延时通知提示
     */
    private void scheduleBackgroundNotification(Activity activity) {

        // A stored double-back flag turns the reminder off entirely.
        if (PrefUtils.getBoolean(activity, "sp_key_double_back_flag", false)) {
            return;
        }

        // Remote config JSON with delayTime in seconds and isForeground as the type. For example,
        // {"delayTime":30,"isForeground":2} schedules a local push after 30 s.
        String notificationConfig = RemoteConfigManager.getInstance().getString("RELEASE_LOCAL_NOTIFICATION_3_3_6");
        int delaySeconds = 20;
        int type = 0;
        // An empty config or a JSON parse error keeps type 0. A parsed config without isForeground
        // also yields 0, because optInt defaults to 0. Either way nothing is scheduled.
        if (!TextUtils.isEmpty(notificationConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(notificationConfig);
                delaySeconds = jsonObject.optInt("delayTime");
                type = jsonObject.optInt("isForeground");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type == 0) {
            return;
        }

        // A missing or zero delayTime falls back to 20 seconds.
        if (delaySeconds == 0) {
            delaySeconds = 20;
        }

        final int notifyType = type;
        // Posted on the activity's decor view. When it fires, a non-zero startedCount means the
        // user came back, and nothing is shown.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.error(TAG, "app background 6s");
                if (startedCount != 0) {
                    AppLogger.error(TAG, "app is running");
                    return;
                }
                // Type 2 shows the local push notification; any other non-zero type shows the
                // recall notification.
                if (notifyType == 2) {
                    NotificationHelper.showLocalPushNotification(activity);
                } else {
                    NotificationHelper.showRecallNotification(activity);
                }
            }
        }, delaySeconds * 1000);
    }

    /**
     * Returns the shared static list itself, so callers see the live contents and can change them.
     */
    public List<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    public int getStartedCount() {
        return startedCount;
    }

    public int getCreatedCount() {
        return createdCount;
    }

    /**
     * Returns the newest entry by creation order. On an empty list, get(-1) throws
     * IndexOutOfBoundsException, and the returned reference may already be cleared.
     */
    public WeakReference<Activity> getTopActivityRef() {
        return activityStack.get(activityStack.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        ThreadMonitor.dumpThreadsWithLabel(activity.toString() + "#onActivityCreated");

        AppLogger.error("App onActivityCreated:", activity.toString());

        createdCount++;

        MastXLogManager.init(ContextHolder.getContext(), false);

        LanguageUtils.applySavedLanguage(activity);


        // Activities that set their own orientation keep it, and so do the listed Facebook, tool,
        // web, splash and ad screens. All others are forced to portrait, and any exception is only
        // logged.
        if ((activity instanceof BaseActivity && ((BaseActivity) activity).isOrientationCustomized())) {
        } else if ((activity instanceof FacebookActivity) || (activity instanceof ToolBoxActivity)
                || (activity instanceof CommonWebPage) || (activity instanceof SplashActivity)
                || (activity instanceof AdActivity)) {
        } else {
            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                AppLogger.error(String.valueOf(e));
            }
        }
        // Appended at the end, which getTopActivityRef relies on.
        activityStack.add(new WeakReference(activity));

        // Lets SchemeManager store the splash screen's launch URI. This runs before the start and
        // resume hooks that read it.
        SchemeManager.getCallback().captureIntentData(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        ThreadMonitor.dumpThreadsWithLabel(activity.toString() + "#onActivityDestroyed");

        AppLogger.error(TAG, "App onActivityDestroyed: " + activity.toString());
        // Reaching 0 means no activity is left. The posted status then has its first flag true,
        // and its second flag true only when nothing is started.
        if (--createdCount == 0) {
            EventBusHelper.getGlobalBus().post(AppStatus.create(createdCount <= 0, startedCount <= 0));
        }

        // The log manager is initialised in every onActivityCreated but closed only when a
        // MainActivity is destroyed.
        if (activity instanceof MainActivity) {
            MastXLogManager.close();
        }
        // 被回收的 Activity 就从页面栈内移除
        for (WeakReference reference : activityStack) {
            // Only the first matching entry is removed. The break is required because removing
            // inside a for-each would make the next iteration throw
            // ConcurrentModificationException.
            if (reference.get() != null) {
                if (activity == reference.get()) {
                    activityStack.remove(reference);
                    break;
                }
            }
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        ThreadMonitor.dumpThreadsWithLabel(activity.toString() + "#onActivityPaused");
        AppLogger.error(TAG, "App onActivityPaused: " + activity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {

        ThreadMonitor.dumpThreadsWithLabel(activity.toString() + "#onActivityResumed");

        AppLogger.error(TAG, "App onActivityResumed: " + activity.toString());
        // A toast warns on every resume while the network is down.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastWithTypeAndDuration(activity, ContextHolder.getContext().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
        }
        currentActivityHash = activity.hashCode();
        // Resume is where a captured deep link or the install referrer is dispatched, after
        // onActivityStarted has already updated the foreground flag.
        SchemeManager.getCallback().handleScheme(activity);

        // Both flags are false, matching the createdCount <= 0 and startedCount <= 0 form used
        // elsewhere, so every resume reports activities as present.
        EventBusHelper.getGlobalBus().post(AppStatus.create(false, false));
        EventBusHelper.getGlobalBus().post(new LocalPushEvent("type_close"));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        ThreadMonitor.dumpThreadsWithLabel(activity.toString() + "#onActivityStarted");
        AppLogger.error("App onActivityStarted:", activity.toString());
        // Android starts the next activity before stopping the previous one, so moving from A to B
        // goes 1 -> 2 -> 1 and never reaches 0. Only the first start after being in the background
        // reaches 1.
        startedCount++;
        startedActivityRef = new WeakReference<>(activity);

        // Must run before handleScheme in onActivityResumed, which checks the flag set here.
        SchemeManager.getCallback().updateForegroundFlag(activity);
        if (startedCount == 1) {
            EventBusHelper.getGlobalBus().post(AppLifeCycleEvent.newMoveToforegroundInstance());
            //App进入前台广告展示管理
            if (isNotSplashOrAd(activity)) {
                AppOpenAdManager.onAppForeground(activity);
            }
            //第一次展示不上报
            if (AppOpenAdManager.lastShowTime != 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "back_app");
                params.put("ad_format", "openscreen");
                AnalyticsAgent.getUserBehaviorService().onKVEvent(activity, "Ad_Trigger_V122", params);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ThreadMonitor.dumpThreadsWithLabel(activity.toString() + "#onActivityStopped");
        AppLogger.error("App onActivityStopped:", activity.toString());
        String language = Locale.getDefault().getLanguage();
        AppLogger.error("App System language :", language);
        startedCount--;
        AppLogger.error("App onActivityStopped:", "count = " + startedCount);
        // The last visible activity has stopped. The code announces background, starts the delayed
        // reminder and the ad hook, and hands cleanup to the shared executor so its disk work
        // stays off the main thread.
        if (startedCount == 0) {
            EventBusHelper.getGlobalBus().post(AppLifeCycleEvent.newMoveToBackgroundInstance());
            EventBusHelper.getGlobalBus().post(AppStatus.create(createdCount <= 0, startedCount <= 0));
            scheduleBackgroundNotification(activity);
            //App进入后台广告展示管理
            if (isNotSplashOrAd(activity)) {
                AppOpenAdManager.onAppBackground();
            }
            //清理缓存
            ThreadPoolTaskManagerKt.getExecutor().execute(() -> clearExpiredCache());
        }
    }

}
