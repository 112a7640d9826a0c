/*
 * Loads one Google Mobile Ads interstitial at a time and holds it until it is shown, then reports
 * load, revenue and display events to two receivers. load() requests the ad with the context from
 * ContextHolder. On success it stores the ad, calls success, attaches the shared full-screen
 * callback and a paid-event listener, and then notifies the AdLoadedListener. Display events go to
 * the constructor's AdLifecycleCallback instead. mInterstitialAd is the only state: non-null means
 * ready, and dismissal, a failure to show, or clear() resets it.
 */
package com.dordeno.vivashow.lib.ad.factory

import android.app.Activity
import com.dynamicload.framework.util.ContextHolder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.revenue.AdRevenueCalculator
import com.dordeno.vivashow.lib.ad.utils.AdNetworkMapper

class InterstitialAdController(val mOnAdLifecycleCallback: AdLifecycleCallback?) :
    BaseInterstitialAd() {

    /**
     * Set in onAdLoaded and cleared on dismissal, on a failure to show, or by clear(). isLoaded()
     * reads it directly.
     */
    private var mInterstitialAd: InterstitialAd? = null

    override fun clear() {
        mInterstitialAd = null
    }

    override fun isLoaded(): Boolean {
        return mInterstitialAd != null
    }

    /**
     * Callers must check isLoaded() first, because a null ad makes the !! throw. The outcome of
     * showing arrives through fullScreenContentCallback.
     */
    override fun show(activity: Activity, success: () -> Unit) {
        mInterstitialAd!!.show(activity)
    }

    override fun load(
        activity: Activity?,
        item: AdItem,
        listener: AdLoadedListener?,
        success: () -> Unit,
        fail: (code: Any?) -> Unit
    ) {
        // The ad unit id is item.key, and the request is a default AdRequest with no extras.
        InterstitialAd.load(
            ContextHolder.getContext(), item.key, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {

                // Builds one AdImpressionData per paid event from the ad's response info and the
                // reported value in micros. It passes the record to AdRevenueCalculator and then
                // to the listener given to this load call.
                private fun trackPaidEvent(
                    interstitialAd: InterstitialAd,
                    listener: AdLoadedListener?,
                    adValue: AdValue
                ) {
                    val adImpressionData = AdImpressionData()
                    adImpressionData.adapter = AdNetworkMapper.getAdapterId(interstitialAd.responseInfo)
                    adImpressionData.valueMicros = adValue.valueMicros
                    adImpressionData.currencyCode = adValue.currencyCode
                    adImpressionData.setPrecisionType(adValue.precisionType)
                    adImpressionData.responseId = interstitialAd.responseInfo.responseId
                    AdRevenueCalculator().handleTotalAdRevenue(adImpressionData)
                    listener?.onAdRevenue(adImpressionData)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    mInterstitialAd = interstitialAd
                    // success runs before the full-screen callback and the paid listener are
                    // attached, and isLoaded() already returns true at that point.
                    success()
                    mInterstitialAd!!.fullScreenContentCallback = fullScreenContentCallback
                    interstitialAd.setOnPaidEventListener { adValue ->
                        trackPaidEvent(interstitialAd, listener, adValue)
                    }
                    listener?.onAdLoaded(item)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)

                    // The raw load error code goes to both fail and the listener. mInterstitialAd
                    // is not touched here, so an ad loaded earlier stays available.
                    fail.invoke(loadAdError.code)

                    listener?.onAdFailedToLoad(loadAdError.code)
                }
            })
    }

    /**
     * InterstitialAd回调
     */
    private val fullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // Clearing on dismissal makes isLoaded() false, so the same ad object is not shown
                // twice and a new load() is needed.
                mInterstitialAd = null
                mOnAdLifecycleCallback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Resets the same way on a failure to show, but forwards the SDK error code
                // instead of a close event.
                mInterstitialAd = null
                mOnAdLifecycleCallback?.onAdError(adError.code)
            }

            override fun onAdShowedFullScreenContent() {
                mOnAdLifecycleCallback?.onAdShown()
            }

            override fun onAdImpression() {}
        }
}
