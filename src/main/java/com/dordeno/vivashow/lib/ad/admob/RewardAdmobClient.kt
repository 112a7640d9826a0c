/*
 * Loads and shows one rewarded ad through a RewardedAdController and reports to AbsAdmobClient's
 * callers. reset and retry both end in onActivityAvailable, which takes the item from
 * pickCurrentAd and starts a load. A failed load records its code in errorCodeList and calls
 * tryNextKey. isAdLoading is the value isLoading reports: it is set when a load starts and cleared
 * on every outcome, on cancelRetry and on onDestroy. AdMobFactoryLifecycle forwards the
 * controller's events to mOnAdLifecycleCallback and reads that field at each event, so a callback
 * set after loading still receives them.
 */
package com.dordeno.vivashow.lib.ad.admob

import android.app.Activity
import android.content.Context
import com.dordeno.vivashow.lib.ad.factory.RewardedAdController
import java.lang.ref.WeakReference

/**
 * AdMob rewarded client: the keys rotate and retry as in InterstitialAdmobClient; a shown ad
 * reports its closing through the lifecycle callback.
 */
class RewardAdmobClient(context: Context?) : AbsAdmobClient() {

    private val rewardedAd by lazy { RewardedAdController(AdMobFactoryLifecycle(this)) }

    private var isAdLoading = false

    override fun reset(activity: Activity?, retry: Boolean) {
        super.reset(activity, retry)
        onActivityAvailable(activity)
    }

    override fun cancelRetry() {
        super.cancelRetry()
        isAdLoading = false
    }

    override fun isLoading(): Boolean = isAdLoading

    override fun isAdLoaded(): Boolean = rewardedAd.isLoaded()

    override fun showAd(activity: Activity) {
        if (isAdLoaded()) {
            rewardedAd.show(activity) {}
        }
    }

    override fun retry(activity: Activity?) {
        reset(activity, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd.clear()
        isAdLoading = false
    }

    override fun onActivityAvailable(activity: Activity?) {
        mActivity = WeakReference(activity)
        isAdLoading = true
        val currentAd = pickCurrentAd()
        // With no item there is no request and no callback, so the flag is cleared again at once.
        if (currentAd == null) {
            isAdLoading = false
            return
        }
        rewardedAd.load(activity, currentAd, mOnAdLoadedListener, {
            isAdLoading = false
        }, { errorCode ->
            errorCodeList.add(errorCode.toString())
            isAdLoading = false
            tryNextKey()
        }, {})
    }

    private class AdMobFactoryLifecycle(private val client: RewardAdmobClient) :
        com.dordeno.vivashow.lib.ad.AdLifecycleCallback() {
        override fun onAdClosed() {
            client.mOnAdLifecycleCallback?.onAdClosed()
        }

        override fun onAdLoaded() {
            client.mOnAdLifecycleCallback?.onAdLoaded()
        }

        override fun onAdError(code: Int) {
            client.mOnAdLifecycleCallback?.onAdError(code)
        }

        override fun onAdShown() {
            client.mOnAdLifecycleCallback?.onAdShown()
        }
    }
}
