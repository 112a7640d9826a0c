/*
 * Relays ad lifecycle events to an optional wrapped callback and logs each one. It also updates
 * shared ad state: closing clears the showing flag on the AdStateManager singleton, and showing
 * passes the helper to FloatBannerAdHelper.markAdShown.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.selterel.mobile.log.AppLogger

class FloatBannerInteractionListener(
    private val listener: AdLifecycleCallback?,
    private val helper: FloatBannerAdHelper
) : AdLifecycleCallback() {

    override fun onAdClosed() {
        super.onAdClosed()
        AppLogger.debug("EnterFloatBannerAdPresenterHelperImpl", "AD: onAdClosed")
        listener?.onAdClosed()
        // The flag is cleared only after the wrapped listener has been notified.
        AdStateManager.getInstance().setAdShowing(false)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        AppLogger.debug("EnterFloatBannerAdPresenterHelperImpl", "AD: onAdClosed")
        listener?.onAdLoaded()
    }

    override fun onAdShown() {
        super.onAdShown()
        AppLogger.debug("EnterFloatBannerAdPresenterHelperImpl", "AD: onAdOpened")
        listener?.onAdShown()
        // Runs after the wrapped listener is notified and passes this instance's helper to the
        // static marker.
        FloatBannerAdHelper.markAdShown(helper)
    }
}
