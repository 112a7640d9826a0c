// Stand-in for Google Mobile Ads SDK (play-services-ads, not served): SDK start-up; it starts nothing and reports that no adapter is ready.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = Collections::emptyMap;
        if (listener != null) {
            LoadFailure.post(() -> listener.onInitializationComplete(status));
        }
    }
}
