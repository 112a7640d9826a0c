// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): native ad loader; every load answers "no fill".
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.NoFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Unlike MAX, nothing is loaded into the view; the listener always gets onNativeAdLoadFailed
     * with code 204.
     */
    public void loadAd(MaxNativeAdView view) {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onNativeAdLoadFailed(adUnitId, new NoFill());
            }
        });
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
