/*
 * Forwards each lifecycle event from the Max interstitial controller to the owning client's
 * mOnAdLifecycleCallback, and skips it while that callback is null. The client's code-9 ad items
 * go through this path.
 */
package com.dordeno.vivashow.lib.ad.admob

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback

class MaxFactoryCallback(private val client: InterstitialAdmobClient) : AdLifecycleCallback() {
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
