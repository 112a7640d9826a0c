/*
 * Loads one Google Mobile Ads rewarded ad, shows it, and runs a reward callback when the user
 * earns the reward. load() stores the AdLoadedListener in a field and requests the ad with the
 * ContextHolder context. On success it keeps the ad and calls success, then attaches the
 * paid-event listener and the shared full-screen callback before notifying the listener. show()
 * hands its reward callback to onUserEarnedReward. mRewardedAd is non-null only from a successful
 * load until the first of reward, dismissal, a failure to show, or clear().
 */
package com.dordeno.vivashow.lib.ad.factory

import android.app.Activity
import com.dynamicload.framework.util.ContextHolder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.revenue.AdRevenueCalculator
import com.dordeno.vivashow.lib.ad.utils.AdNetworkMapper

class RewardedAdController(val mOnAdLifecycleCallback: AdLifecycleCallback?) :
    BaseRewardedAd() {

    private var mRewardedAd: RewardedAd? = null

    /**
     * Kept as a field rather than captured per load. An ad's revenue events therefore go to
     * whichever listener the latest load() stored, and to none after clear().
     */
    private var mOnAdLoadedListener: AdLoadedListener? = null

    override fun clear() {
        mRewardedAd = null
        mOnAdLoadedListener = null
    }

    override fun isLoaded(): Boolean {
        return mRewardedAd != null
    }

    /**
     * Requires isLoaded(), because with no ad the !! throws.
     */
    override fun show(activity: Activity, reward: () -> Unit) {
        mRewardedAd!!.show(activity) { rewardItem -> onUserEarnedReward(reward, rewardItem) }
    }

    override fun load(
        activity: Activity?,
        item: AdItem,
        listener: AdLoadedListener?,
        success: () -> Unit,
        fail: (code: Any?) -> Unit,
        reward: () -> Unit
    ) {
        // Replaced on every call, before the request completes.
        mOnAdLoadedListener = listener
        RewardedAd.load(ContextHolder.getContext(), item.key, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {

            // Builds the same record as the interstitial path: adapter id, value in micros,
            // currency, precision and response id. It passes the record to AdRevenueCalculator,
            // then to the listener stored at the moment the event fires.
            private fun trackPaidEvent(
                rewardedAd: RewardedAd,
                adValue: AdValue
            ) {
                val adImpressionData = AdImpressionData()
                adImpressionData.adapter = AdNetworkMapper.getAdapterId(rewardedAd.responseInfo)
                adImpressionData.valueMicros = adValue.valueMicros
                adImpressionData.currencyCode = adValue.currencyCode
                adImpressionData.setPrecisionType(adValue.precisionType)
                adImpressionData.responseId = rewardedAd.responseInfo.responseId
                AdRevenueCalculator().handleTotalAdRevenue(adImpressionData)
                mOnAdLoadedListener?.onAdRevenue(adImpressionData)
            }

            override fun onAdLoaded(ad: RewardedAd) {
                super.onAdLoaded(ad)
                mRewardedAd = ad
                // success runs before the paid listener and the full-screen callback are attached.
                success.invoke()
                ad.setOnPaidEventListener { adValue -> trackPaidEvent(ad, adValue) }
                ad.fullScreenContentCallback = fullScreenContentCallback
                mOnAdLoadedListener?.onAdLoaded(item)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // A failure leaves mRewardedAd as it was, so an ad loaded earlier can still be
                // shown.
                fail.invoke(loadAdError.code)
                mOnAdLoadedListener?.onAdFailedToLoad(loadAdError.code)
            }
        })
    }

    /**
     * RewardedAd回调
     */
    private val fullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // This reset may repeat the one done in onUserEarnedReward. The close event still
                // reaches mOnAdLifecycleCallback either way.
                mRewardedAd = null
                mOnAdLifecycleCallback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mRewardedAd = null
                mOnAdLifecycleCallback?.onAdError(adError.code)
            }

            override fun onAdShowedFullScreenContent() {
                mOnAdLifecycleCallback?.onAdShown()
            }

            override fun onAdImpression() {}
        }

    /**
     * Called by the SDK when the user earns the reward during show(), and the RewardItem's
     * contents are not read. Clearing the ad here makes isLoaded() false while the ad may still be
     * on screen, before the dismiss event arrives.
     */
    private fun onUserEarnedReward(
        reward: () -> Unit,
        rewardItem: RewardItem
    ) {
        reward.invoke()
        mRewardedAd = null
    }
}
