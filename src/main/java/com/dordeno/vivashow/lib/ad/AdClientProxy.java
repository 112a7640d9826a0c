/*
 * Wraps a vendor client built by the subclass in createClient and forwards calls to it, logging
 * some of them when debugEnabled is set. When createClient returns null, the null-checked methods
 * do nothing, and isReady, isLoading, isLastKey and isAdLoaded return false. Methods not
 * overridden here run AdClient's defaults on the proxy itself. bindAdKeys, setAdStateListener,
 * setOnAdLoadedListener, setOnAdLifecycleCallback and loadSingleAd therefore reach the client only
 * through the matching simple setter, and onResume and onPause do nothing.
 */
package com.dordeno.vivashow.lib.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.mobile.log.AppLogger;

import java.util.List;

public abstract class AdClientProxy implements AdClient {
    public static final String TAG = "AdClientProxy";
    /**
     * Static, so the value from the most recently built proxy applies to all proxies; it is true
     * when either build flag is set.
     */
    public static boolean debugEnabled;
    /**
     * Null when the subclass does not support the requested vendor.
     */
    public AdClient client;

    public AdClientProxy(Context context, @NonNull Vendor type) {
        debugEnabled = AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag;
        // createClient runs inside this constructor, before the subclass's field initialisers and
        // constructor body, so an override must not rely on subclass fields.
        this.client = createClient(context, type);
    }

    public abstract AdClient createClient(Context context, @NonNull Vendor type);

    @Override
    public void setAdIdList(String adUnitId, List<MixKeyMatrixEntity> list) {
        if (client != null) {
            if (debugEnabled) {
                AppLogger.info(TAG, "adddddd setAdIdList, " + list);
            }
            client.setAdIdList(adUnitId, list);
        }
    }

    @Override
    public void loadAdWithFlag(Activity context, boolean isManualClick) {
        if (client != null) {
            if (debugEnabled) {
                AppLogger.info(TAG, "adddddd loadAd(" + isManualClick);
            }
            client.loadAdWithFlag(context, isManualClick);
        }
    }

    @Override
    public void showAd2(Activity activity) {
        if (client != null) {
            if (debugEnabled) {
                AppLogger.info(TAG, "adddddd showAd(" + activity);
            }
            client.showAd2(activity);
        }
    }

    @Override
    public void loadAd2(Activity activity) {
        if (client != null) {
            if (debugEnabled) {
                AppLogger.info(TAG, "adddddd loadAd()");
            }
            client.loadAd2(activity);
        }
    }

    @Override
    public void setCloseCallback(AdStateListener adCloseCallback) {
        if (client != null) {
            client.setCloseCallback(adCloseCallback);
        }
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            client.onDestroy();
        }
    }

    @Override
    public void setPlacement(String placement) {
        // Not forwarded to the wrapped client; the placement goes to AdClientUtils.setPlacement
        // instead.
        AdClientUtils.setPlacement(this, placement);
    }

    @Override
    public void setEventListener(AdLifecycleCallback adEventListener) {
        if (client != null) {
            client.setEventListener(adEventListener);
        }
    }

    @Override
    public boolean isShowing() {
        return client.isShowing();
    }

    @Override
    public boolean isAdLoaded() {
        return client != null && client.isAdLoaded();
    }

    @Override
    public void reset() {
        if (client != null) {
            client.reset();
        }
    }

    @Override
    public void setAdListener(AdLoadedListener adLoadedListener) {
        if (client != null) {
            client.setAdListener(adLoadedListener);
        }
    }

    @Override
    public void setAdId(String adUnitId) {
        if (client != null) {
            if (debugEnabled) {
                AppLogger.info(TAG, "adddddd setAdId=" + adUnitId);
            }
            client.setAdId(adUnitId);
        }
    }

    @Override
    public boolean isReady() {
        return client != null && client.isReady();
    }

    @Override
    public boolean isLoading() {
        return client != null && client.isLoading();
    }

    @Override
    public int getCurrentIndex() {
        return client.getCurrentIndex();
    }

    @Override
    public void bindClientHashCode(String hashCode) {
        if (client != null) {
            client.bindClientHashCode(hashCode);
        }
    }

    @Override
    public void reset(Activity activity, boolean retry) {
        if (client != null) {
            client.reset(activity, retry);
        }
    }

    @Override
    public void cancelRetry() {
        if (client != null) {
            client.cancelRetry();
        }
    }

    @Override
    public boolean isLastKey() {
        return client != null && client.isLastKey();
    }

    @Override
    public void showAd(Activity activity) {
        if (client != null) {
            client.showAd(activity);
        }
    }

    @Override
    public void retry(Activity activity) {
        if (client != null) {
            client.retry(activity);
        }
    }

}
