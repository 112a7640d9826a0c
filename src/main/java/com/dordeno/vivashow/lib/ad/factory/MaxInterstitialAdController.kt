/*
 * Wraps one AppLovin MaxInterstitialAd behind the BaseInterstitialAd contract. load destroys any
 * earlier ad, builds one for the item's key, attaches revenue and event listeners and starts the
 * request. The listener then drives the caller's success or fail, the AdLoadedListener and the
 * lifecycle callback. loaded is checked together with the SDK's isReady; it is set on load and
 * cleared when the ad is hidden or fails to display, so isLoaded stays false for a spent ad until
 * the next load.
 */
package com.dordeno.vivashow.lib.ad.factory

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.revenue.AdRevenueCalculator
import com.dordeno.vivashow.lib.ad.utils.AdNetworkMapper

/**
 * AppLovin MAX interstitial (ad items of code 9); holds at most one loaded ad, like the AdMob
 * InterstitialAdController.
 */
class MaxInterstitialAdController(val mOnAdLifecycleCallback: AdLifecycleCallback?) : BaseInterstitialAd() {

    private var mInterstitialAd: MaxInterstitialAd? = null
    private var loaded = false

    override fun clear() {
        mInterstitialAd?.destroy()
        mInterstitialAd = null
        loaded = false
    }

    override fun isLoaded(): Boolean = loaded && mInterstitialAd?.isReady == true

    override fun show(activity: Activity, success: () -> Unit) {
        mInterstitialAd?.showAd()
    }

    override fun load(
        activity: Activity?,
        item: AdItem,
        listener: AdLoadedListener?,
        success: () -> Unit,
        fail: (code: Any?) -> Unit
    ) {
        // Without an activity, fail gets null and nothing else happens: the previous ad is kept
        // and no listener hears of it.
        if (activity == null) {
            fail(null)
            return
        }
        clear()
        val ad = MaxInterstitialAd(item.key, activity)
        mInterstitialAd = ad
        ad.setRevenueListener { maxAd ->
            val data = AdNetworkMapper.toAdInfo(maxAd)
            AdRevenueCalculator().handleTotalAdRevenue(data)
            listener?.onAdRevenue(data)
        }
        ad.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                // loaded is set before success runs, so success and the listeners already see the
                // ad as loaded once the SDK reports it ready.
                loaded = true
                success()
                listener?.onAdLoaded(item)
                mOnAdLifecycleCallback?.onAdLoaded()
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
                loaded = false
                fail(error.code)
                listener?.onAdFailedToLoad(error.code)
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                mOnAdLifecycleCallback?.onAdShown()
            }

            override fun onAdHidden(maxAd: MaxAd) {
                loaded = false
                mOnAdLifecycleCallback?.onAdClosed()
            }

            override fun onAdClicked(maxAd: MaxAd) {
                mOnAdLifecycleCallback?.onAdClicked()
            }

            // A failed display reaches only the lifecycle callback, never fail.
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                loaded = false
                mOnAdLifecycleCallback?.onAdError(error.code)
            }
        })
        ad.loadAd()
    }
}
