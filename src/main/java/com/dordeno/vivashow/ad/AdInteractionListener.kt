/*
 * Wraps an optional ad lifecycle callback for the export ad. Each event is logged and then
 * forwarded to the wrapped callback when one is present. Clicks and shows are also passed to the
 * export presenter, after the wrapped callback has run.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.selterel.mobile.log.AppLogger

class AdInteractionListener(
    private val listener: AdLifecycleCallback?,
    private val presenter: ExportHdAdPresenterHelperImpl
) : AdLifecycleCallback() {

    override fun onAdClicked() {
        super.onAdClicked()
        AppLogger.debug("ExportHdAdPresenterHelperImpl", "AD: onAdClicked")
        listener?.onAdClicked()
        presenter.handleAdClick()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        AppLogger.debug("ExportHdAdPresenterHelperImpl", "AD: onAdClosed")
        listener?.onAdClosed()
    }

    override fun onAdShown() {
        super.onAdShown()
        // The log text reads onAdOpened, but this is the shown event, which the presenter receives
        // as handleAdOpened.
        AppLogger.debug("ExportHdAdPresenterHelperImpl", "AD: onAdOpened")
        listener?.onAdShown()
        presenter.handleAdOpened()
    }
}
