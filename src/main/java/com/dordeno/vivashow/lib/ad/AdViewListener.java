/*
 * Receives loaded ad views from Google Ad Manager or AppLovin MAX, and paid events whose AdValue
 * may be null but whose impression data is non-null.
 */
package com.dordeno.vivashow.lib.ad;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdView;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdViewListener {
    void onAdManagerLoaded(@NotNull AdManagerAdView adView);

    void onPaidEvent(@Nullable AdValue adValue, @NotNull AdImpressionData adImpressionRevenue);

    void onMaxLoaded(@NotNull MaxAdView adView);
}
