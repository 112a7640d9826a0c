/*
 * Logs ad click, open and close events and forwards each one to an optional callback. Clicks and
 * opens are then also passed to the presenter.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.selterel.mobile.log.AppLogger

class WatermarkAdDisplayListener(
    private val callback: AdLifecycleCallback?,
    private val presenter: WatermarkHelper
) : AdLifecycleCallback() {
    override fun onAdClicked() {
        super.onAdClicked()
        AppLogger.debug("WatermarkAdPresenterHelperImpl", "AD: onAdClicked")
        callback?.onAdClicked()
        presenter.handleAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        AppLogger.debug("WatermarkAdPresenterHelperImpl", "AD: onAdClosed")
        // A close reaches only the callback, and the presenter is not notified.
        callback?.onAdClosed()
    }

    override fun onAdOpened() {
        super.onAdOpened()
        AppLogger.debug("WatermarkAdPresenterHelperImpl", "AD: onAdOpened")
        callback?.onAdOpened()
        presenter.handleAdOpened()
    }
}
