/*
 * Turns the two optional load callbacks into required methods, so every subclass must handle both
 * networks' banner views. Failure and click keep their empty defaults.
 */
package com.dordeno.vivashow.ad

import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * The banner listener under the names the editor's banners use: a loaded view is handed to
 * showAdManagerBanner or showMaxBanner.
 */
abstract class BannerAdListener(placement: String) : AdBannerListener(placement) {
    abstract fun showAdManagerBanner(adView: AdManagerAdView)

    abstract fun showMaxBanner(adView: MaxAdView)

    override fun onAdmobBannerLoaded(adBanner: AdManagerAdView) = showAdManagerBanner(adBanner)

    override fun onMaxBannerLoaded(adBanner: MaxAdView) = showMaxBanner(adBanner)
}
