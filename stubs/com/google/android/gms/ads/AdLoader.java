// Stand-in for Google Mobile Ads SDK (play-services-ads, not served): native ad loader; every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which requests an ad, this only posts a no-fill failure to the ad listener
     * on the main thread.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        LoadFailure.post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadFailure.noFill());
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static final class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
