/*
 * Decides, each time the app comes back to the foreground, whether to load and show an app-open
 * ad. The decision uses static fields shared across calls: when the app went to the background,
 * how many ads were shown today, and when the last one was shown. onAppBackground must run before
 * onAppForeground can ever show an ad, because a backgroundTime of 0 blocks it. When every gate
 * passes, the previous proxy is destroyed and a new one is built and loaded. The ad is shown on
 * load only if the activity is still alive, and the show callback updates the count and time.
 */
package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.config.AppOpenAdConfig;
import com.dordeno.vivashow.lib.ad.AdItem;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.lib.ad.AdmobClientProxy;
import com.dordeno.vivashow.lib.ad.Vendor;
import com.dordeno.vivashow.utils.TimeUtils;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PackageInfoUtil;
import com.selterel.mobile.log.AppLogger;

import java.lang.ref.WeakReference;

/**
 * App-open ad shown when the app comes back from the background, gated by AppOpenAdConfig:
 * open switch, minimum background seconds, daily cap, new-user protection and pro; none while
 * another full-screen ad is showing (AdStateManager).
 */
public class AppOpenAdManager {
    private static final String TAG = "AppOpenAdManager";
    /** Time of the last shown open ad; 0 until one was shown in this process. */
    public static long lastShowTime = 0;
    public static long backgroundTime = 0;
    public static int displayedCount = 0;
    private static AdmobClientProxy ad;

    public static void onAppBackground() {
        backgroundTime = System.currentTimeMillis();
    }

    public static void onAppForeground(Activity activity) {
        AppOpenAdConfig config = getConfig();
        // The daily cap counts from the day of the last shown ad. Once that day has passed, the
        // count goes back to 0 before the cap check below.
        if (!TimeUtils.isToday(lastShowTime)) {
            displayedCount = 0;
        }
        // Any one condition skips the ad. The minimum background time is in seconds and is
        // multiplied as a long: a value of 30 gives 30000 ms, so a return after 20 s shows
        // nothing. The new-user gate passes only once the install time is older than the
        // protection hours.
        if (backgroundTime == 0 || !config.isOpen()
                || System.currentTimeMillis() - backgroundTime < config.getMinBackgroundTime() * 1000L
                || displayedCount >= config.getMaxAdDisplayed()
                || !TimeUtils.isOlderThanHours(PackageInfoUtil.getFirstInstallTime(activity, activity.getPackageName()),
                config.getHourNewUserProtection())
                || HomeRewardAdPresenterHelperImpl.getInstance().isEffectivePro()
                || AdStateManager.getInstance().isAdShowing()) {
            return;
        }
        AppLogger.debug(TAG, "load open ad, config=" + config);
        // Only one proxy is held in the static field; the previous one is destroyed before the new
        // one replaces it.
        if (ad != null) {
            ad.onDestroy();
        }
        AdmobClientProxy proxy = ad = new AdmobClientProxy(activity, Vendor.ADMOB);
        // Ad ids come from the config; which of the two strings is passed to getAdmobKeyList
        // depends on the two AppBuildFlags values.
        proxy.setAdIdList("appOpenAdConfig", config.getAdmobKeyList(AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag
                ? "ca-app-pub-3940256099942544/1033173712" : "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
        // The load finishes later, so the activity is held weakly. If by then it has been
        // collected or is finishing, the loaded ad is not shown.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        proxy.setEventListener(new AdLifecycleCallback() {
            @Override
            public void onAdShown() {
                // The count and time change only when an ad is actually shown, not when it merely
                // loads.
                displayedCount++;
                lastShowTime = System.currentTimeMillis();
            }
        });
        proxy.setAdListener(new AdLoadedListener() {
            @Override
            public void onAdLoaded(AdItem adItem) {
                Activity current = activityRef.get();
                if (current != null && !current.isFinishing()) {
                    proxy.showAd2(current);
                }
            }
        });
        proxy.loadAdWithFlag(activity, false);
    }

    private static AppOpenAdConfig getConfig() {
        // Prefers the VCM config's app-open settings, then the plain ad config's, and falls back
        // to AppOpenAdConfig.defaultValue() when neither has one.
        AdAllConfig all = AdConfigManager.INSTANCE.getAdAllConfig();
        if (all.getAdVcmConfig() != null && all.getAdVcmConfig().getAppOpenAdConfig() != null) {
            return all.getAdVcmConfig().getAppOpenAdConfig();
        }
        if (all.getAdConfig() != null && all.getAdConfig().getAppOpenAdConfig() != null) {
            return all.getAdConfig().getAppOpenAdConfig();
        }
        return AppOpenAdConfig.defaultValue();
    }
}
