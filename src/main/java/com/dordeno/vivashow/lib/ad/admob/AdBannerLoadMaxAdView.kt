package com.dordeno.vivashow.lib.ad.admob

import com.applovin.mediation.ads.MaxAdView
import com.dordeno.vivashow.lib.ad.AdItem

/**
 * Creates an AppLovin MaxAdView for the given item, stores it and starts loading it.
 */
fun AdBannerViewProxy.loadMaxAdView(item: AdItem): Result<Unit?> {
    // Any exception from creating or loading the view is captured in the returned Result instead
    // of thrown.
    val result = runCatching {
        val adView = MaxAdView(item.key, context())
        // The view is stored before loading, so loadAd runs on the stored instance.
        setMaxAdView(adView)
        setCurrentItem(item)
        getMaxAdView()?.loadAd()
    }
    result.exceptionOrNull()?.message?.let { }
    return result
}
