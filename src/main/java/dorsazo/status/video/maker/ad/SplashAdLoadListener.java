/*
 * Receives the load results for one splash request, reports them as analytics events and triggers
 * the show. It holds the helper, the request start time, an optional outer listener, the minimum
 * time before showing and the lifecycle callback that it hands on to showAd. onAdLoaded forwards
 * to the outer listener first, then either shows at once or posts a DelayedShowRunnable on the
 * helper's handler. The two failure callbacks split the work: onAdLoadFailed only reports, and
 * onAdFailedToLoad only forwards.
 */
package dorsazo.status.video.maker.ad;

import android.app.Activity;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.ad.AdRequestTracker;
import com.dordeno.vivashow.lib.ad.AdImpressionData;
import com.dordeno.vivashow.lib.ad.AdItem;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;

public class SplashAdLoadListener implements AdLoadedListener {

    public final AdMobSplashHelper helper;
    public final long requestTimeMillis;
    public final AdLoadedListener loadedListener;
    public final long minShowAdTimeLeft;
    public final AdLifecycleCallback lifecycleCallback;

    public SplashAdLoadListener(AdMobSplashHelper adMobSplashHelper, long st, AdLoadedListener listener,
                                long minShowAdTimeLeft, AdLifecycleCallback lifecycleCallback) {
        this.helper = adMobSplashHelper;
        this.requestTimeMillis = st;
        this.loadedListener = listener;
        this.minShowAdTimeLeft = minShowAdTimeLeft;
        this.lifecycleCallback = lifecycleCallback;
    }

    /**
     * No action is taken when loading starts.
     */
    @Override
    public void onAdStartLoad() {

    }

    @Override
    public void onAdLoadFailed(String error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_source", "admob");
        params.put("from", "splash");
        params.put("action", "failed");
        params.put("ad_format", "openscreen");
        // String.valueOf turns a null error into the text null instead of throwing.
        params.put("errorCode", String.valueOf(error));
        // reqtime is the number of milliseconds elapsed since the request started.
        params.put("reqtime", String.valueOf(System.currentTimeMillis() - requestTimeMillis));
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
                ContextHolder.getContext(), "Ad_Request_V1_0_8", params);

    }

    @Override
    public void onAdRevenue(AdImpressionData adImpressionData) {

        HashMap<String, String> params = new HashMap<>();
        // The same revenue value is sent under both adValue and value.
        params.put("result_platform", adImpressionData.getPlatform());
        params.put("display_type", "5");
        params.put("placement", "splash");
        params.put("adValue", adImpressionData.getValue());
        params.put("value", adImpressionData.getValue());
        params.put("currencyCode", adImpressionData.getCurrencyCode());
        params.put("precisionType", adImpressionData.getPrecisionType());
        params.put("response_ad_id", adImpressionData.getResponseAdId());

        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Ad_Impression_Revenue", params);
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onAdLoaded(AdItem adItem) {
        AppLogger.debug("AdMobHelper", "AD: onAdLoaded");
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_source", "admob");
        params.put("from", "splash");
        params.put("ad_format", "openscreen");
        params.put("action", "success");
        AdRequestTracker.reportAdRequest(params, adItem, requestTimeMillis, false);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Ad_Request_V1_0_8", params);

        if (null != loadedListener) {
            loadedListener.onAdLoaded(adItem);
        }

        // If the activity is gone or finishing, the ad is still loaded and reported, but this
        // listener never shows it.
        Activity activity = helper.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            long spendTime = System.currentTimeMillis() - requestTimeMillis;
            AppLogger.debug("AdMobHelper",
                    "AD: onAdLoaded , spendTime=" + spendTime + " , minShowAdTimeLeft=" + minShowAdTimeLeft);
            // Example: with minShowAdTimeLeft at 2000 and a load taking 500 ms, the show is posted
            // 1500 ms later; a load taking 2500 ms shows at once.
            if (spendTime >= minShowAdTimeLeft) {
                AppLogger.debug("AdMobHelper", "AD: onAdLoaded , showAd call =");
                helper.showAd(activity, lifecycleCallback);
            } else {
                AppLogger.debug("AdMobHelper",
                        "AD: onAdLoaded = showAd , delay=" + (minShowAdTimeLeft - spendTime));
                helper.handler.postDelayed(new DelayedShowRunnable(this, activity),
                        minShowAdTimeLeft - spendTime);
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLogger.debug("AdMobHelper", "AD: onAdFailedToLoad = " + errorCode);
        // The failure is forwarded only while no ad is showing; otherwise it is only logged.
        if (null != loadedListener && !helper.getOrCreateAd().isShowing()) {
            loadedListener.onAdFailedToLoad(errorCode);
        }
    }


}
