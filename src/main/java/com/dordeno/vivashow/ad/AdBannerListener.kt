/*
 * A base banner callback whose methods default to empty bodies, so a subclass overrides only the
 * events it needs. The placement is fixed at construction.
 */
package com.dordeno.vivashow.ad

import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Banner results of an AdBannerViewProxy for one placement: the loaded view of either network, or
 * the failure of every key.
 */
abstract class AdBannerListener(val placement: String) {
    open fun onAdmobBannerLoaded(adBanner: AdManagerAdView) {}

    open fun onMaxBannerLoaded(adBanner: MaxAdView) {}

    open fun onAdLoadFailed(errorCodes: String) {}

    open fun onAdClicked() {}
}
