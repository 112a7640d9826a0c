/*
 * Decides whether a splash ad may be shown, loads it, shows it and keeps a per-day count of shown
 * ads in preferences. The constructor restores today's count and picks the splash config. A caller
 * checks shouldShowSplashAd and then calls requestSplashAd; its SplashAdLoadListener calls showAd
 * either at once or through handler after a minimum wait. The ad proxy is created lazily from
 * activityRef, so requestSplashAd must run before getOrCreateAd or showAd. The callbacks set in
 * showAd update splashShowing, adClicked, displayedCount and the stored timestamp, which
 * validateDate reads on the next construction.
 */
package dorsazo.status.video.maker.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PackageInfoUtil;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.ad.AdAllConfig;
import com.dordeno.vivashow.ad.AdConfigManager;
import com.dordeno.vivashow.ad.HomeRewardAdPresenterHelperImpl;
import com.dordeno.vivashow.config.SplashAdConfig;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.lib.ad.AdmobClientProxy;
import com.dordeno.vivashow.lib.ad.Vendor;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.TimeUtils;
import com.selterel.mobile.log.AppLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdMobSplashHelper {

    public static final String TAG = "AdMobHelper";

    public static final String KEY_SPLASH_AD_COUNT_DISPLAYED = "SP_KEY_SPLASH_AD_COUNT_DISPLAYED"; // 今天已经展示广告的次数
    public static final String KEY_LAST_SPLASH_AD_MILLIS = "SP_KEY_LAST_SPLASH_AD_MILLIS"; // 最后一次播放广告的时间
    public static final String KEY_SPLASH_AD_WATCHED = "SP_KEY_SPLASH_AD_WATCHED"; // 已经展示广告的次数

    /**
     * This is not null after the constructor, because loadSplashConfig falls back to the default
     * value.
     */
    public SplashAdConfig config = null;

    public AdmobClientProxy ad;
    /**
     * Set by requestSplashAd. It is a weak reference, so the helper does not keep the splash
     * activity alive.
     */
    public WeakReference<Activity> activityRef = null;
    public Handler handler;

    /**
     * lastShowMillis and displayedCount mirror the stored timestamp and count. displayedCount
     * starts at 0 and is reloaded only when the stored timestamp falls today.
     */
    public long lastShowMillis = 0;
    public int displayedCount = 0;

    public boolean adClicked = false;

    public boolean splashShowing;

    public AdMobSplashHelper() {
        // A main-looper handler, so delayed shows run on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        // 第一次创建时会校验日期，可能会认为今天已经展示了X次广告
        validateDate();

        // 缓存广告配置信息
        loadSplashConfig();
    }

    public final AdmobClientProxy getOrCreateAd() {
        // The proxy is created once; later calls reuse it even if activityRef now points at
        // another activity. Calling this before activityRef is set throws.
        if (null == ad && activityRef.get() != null) {
            ad = new AdmobClientProxy(activityRef.get(), Vendor.ADMOB);

            // When neither build flag is set, the configured production list is used; otherwise
            // the debug list is used. The literal is passed as the default to getAdmobKeyList.
            if (!AppBuildFlags.reportedFlag && !AppBuildFlags.pendingFlag) {
                // google ad id list
                ad.setAdIdList("newSplashAdConfig",
                        config.getAdmobKeyList("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
            } else {
                // debug testing ad id
                ad.setAdIdList("newSplashAdConfig",
                        config.getAdmobKeyList("ca-app-pub-3940256099942544/1033173712"));
            }
        }
        return ad;
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    public final void loadSplashConfig() {
        AdAllConfig adAllConfig = AdConfigManager.INSTANCE.getAdAllConfig();
        // Source order: the VCM config's splash entry first, then the plain ad config's entry,
        // then SplashAdConfig.defaultValue().
        if (adAllConfig.getAdVcmConfig() != null && adAllConfig.getAdVcmConfig().getNewSplashAdConfig() != null) {
            config = adAllConfig.getAdVcmConfig().getNewSplashAdConfig();
        } else if (adAllConfig.getAdConfig() != null && adAllConfig.getAdConfig().getNewSplashAdConfig() != null) {
            config = adAllConfig.getAdConfig().getNewSplashAdConfig();
        }
        if (config == null) {
            config = SplashAdConfig.defaultValue();
        }
    }

    public final boolean isNewUser(int lessThanHours) {
        long first = PackageInfoUtil.getFirstInstallTime(ContextHolder.getContext(),
                ContextHolder.getContext().getPackageName());
        // A user counts as new while TimeUtils does not find the install time older than the given
        // number of hours.
        boolean old = TimeUtils.isOlderThanHours(first, lessThanHours);
        AppLogger.info(TAG, "[isNewUser] first: " + first + " isNewUser: " + !old);
        return !old;
    }

    public boolean isSplashShowing() {
        return splashShowing;
    }

    public void requestSplashAd(
            Activity activity,
            long minShowAdTimeLeft,
            AdLoadedListener listener,
            AdLifecycleCallback adLifecycleCallback
    ) {
        activityRef = new WeakReference<>(activity);

        HashMap<String, String> params = new HashMap<>();
        params.put("ad_source", "admob");
        params.put("from", "splash");
        params.put("action", "start");
        params.put("ad_format", "openscreen");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Ad_Request_V1_0_8", params);

        // The request start time lets the listener measure the load time and delay the show.
        final long st = System.currentTimeMillis();
        // The listener is set before loadAdWithFlag, so it is in place when the load reports back.
        getOrCreateAd().setAdListener(
                new SplashAdLoadListener(this, st, listener, minShowAdTimeLeft,
                        adLifecycleCallback));
        getOrCreateAd().loadAdWithFlag(activity, false);
    }

    public void resetSplashShowing() {
        splashShowing = false;
    }

    public void destroy() {
        // Removing all callbacks drops any DelayedShowRunnable that has not yet run. handler is
        // null afterwards, so the helper cannot post again.
        handler.removeCallbacksAndMessages(null);

        if (null != ad) {
            ad.onDestroy();
        }
        ad = null;
        handler = null;
    }

    public void setSplashShowing(boolean splashShowing) {
        this.splashShowing = splashShowing;
    }

    public boolean shouldShowSplashAd() {
        AppLogger.info(TAG, "[shouldShowSplashAd] isOldUser(" + config.getHourNewUserProtection()
                + "): " + !isNewUser(config.getHourNewUserProtection()));
        AppLogger.info(TAG, "[shouldShowSplashAd] config.isOpen(): " + config.isOpen());
        AppLogger.info(TAG, "[shouldShowSplashAd] HomeRewardAdPresenterHelperImpl.getInstance().isEffectivePro(): "
                + HomeRewardAdPresenterHelperImpl.getInstance().isEffectivePro());
        AppLogger.info(TAG, "[shouldShowSplashAd] mAdCountDisplayed=" + displayedCount
                + ",mMaxAdCountDisplayed=" + config.getMaxAdDisplayed());
        // All four conditions must hold. For example, a maximum of 3 with displayedCount already
        // at 3 returns false.
        return !isNewUser(config.getHourNewUserProtection())
                && config.isOpen()
                && !HomeRewardAdPresenterHelperImpl.getInstance().isEffectivePro()
                && displayedCount < config.getMaxAdDisplayed();
    }

    public boolean showAd(final Activity activity, AdLifecycleCallback lifecycleCallback) {
        // A finishing activity returns true without showing the ad; every path of this method
        // returns true.
        if (activity.isFinishing()) {
            return true;
        }
        // The flag is set before the show request, so isSplashShowing is already true while the ad
        // is being opened.
        splashShowing = true;
        getOrCreateAd().setEventListener(new AdLifecycleCallback() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AppLogger.debug(TAG, "AD: onAdClicked");
                adClicked = true;

                if (null != lifecycleCallback) {
                    lifecycleCallback.onAdClicked();
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("ad_source", "admob");
                params.put("from", "splash");
                params.put("ad_format", "openscreen");
                AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Ad_Click_V1_0_8", params);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppLogger.debug(TAG, "AD: onAdClosed");
                splashShowing = false;

                if (null != lifecycleCallback) {
                    lifecycleCallback.onAdClosed();
                }
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                AppLogger.debug(TAG, "AD: onAdOpened");
                splashShowing = true;
                // Pre-increment stores the new count, so a count of 2 becomes 3 and 3 is saved.
                // The timestamp saved next lets validateDate tell whether the count belongs to
                // today.
                PrefUtils.putInt(ContextHolder.getContext(), KEY_SPLASH_AD_WATCHED,
                        ++displayedCount);
                // 记录上次弹出日期与时间
                PrefUtils.putLong(ContextHolder.getContext(), KEY_LAST_SPLASH_AD_MILLIS,
                        lastShowMillis = System.currentTimeMillis());

                if (null != lifecycleCallback) {
                    lifecycleCallback.onAdShown();
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("ad_source", "admob");
                params.put("from", "splash");
                params.put("ad_format", "openscreen");
                AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Ad_Play_V1_0_8", params);
            }
        });

        getOrCreateAd().showAd2(activity);

        AppLogger.debug(TAG, "AD: call showAd");
        return true;
    }

    /**
     * 校验当前日期，是否需要更新记录成员变量
     **/
    public final void validateDate() {
        lastShowMillis = PrefUtils.getLong(ContextHolder.getContext(),
                KEY_LAST_SPLASH_AD_MILLIS, 0L);
        // Only a timestamp from today restores the count. Otherwise both count keys are removed
        // and displayedCount keeps its current value, which is 0 when this runs from the
        // constructor.
        if (TimeUtils.isToday(lastShowMillis)) {
            AppLogger.info(TAG, "[validateDate] is today: " + lastShowMillis);
            displayedCount = PrefUtils.getInt(ContextHolder.getContext(), KEY_SPLASH_AD_WATCHED,
                    0);
        } else {
            AppLogger.info(TAG, "[validateDate] is not today " + lastShowMillis);
            PrefUtils.remove(ContextHolder.getContext(), KEY_SPLASH_AD_COUNT_DISPLAYED);
            PrefUtils.remove(ContextHolder.getContext(), KEY_SPLASH_AD_WATCHED);
        }
    }
}
