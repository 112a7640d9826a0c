package com.dordeno.vivashow.lib.ad;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {}, d1 = {"\u0000(\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&J\u0010\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0006H&J\u001a\u0010\f\u001a\u00020\u00042\b\u0010\t\u001a\u0004\u0018\u00010\b2\u0006\u0010\u000b\u001a\u00020\nH&\u00a8\u0006\r"}, d2 = {"Lcom/dordeno/vivashow/lib/ad/i;", "", "Lcom/google/android/gms/ads/admanager/AdManagerAdView;", "adView", "Lkotlin/u1;", "a", "Lcom/applovin/mediation/ads/MaxAdView;", "c", "Lcom/google/android/gms/ads/AdValue;", "adValue", "Lcom/dordeno/vivashow/lib/ad/d;", "adImpressionRevenue", "b", "library-ad_release"}, k = 1, mv = {1, 6, 0})
public interface AdViewListener {
    void onAdManagerLoaded(@NotNull AdManagerAdView adView);

    void onPaidEvent(@Nullable AdValue adValue, @NotNull AdImpressionData adImpressionRevenue);

    void onMaxLoaded(@NotNull MaxAdView adView);
}
