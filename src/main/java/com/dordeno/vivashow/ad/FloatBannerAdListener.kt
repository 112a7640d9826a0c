/*
 * Logs ad clicks, closes and opens and forwards each to the optional wrapped callback. Clicks and
 * opens are then also recorded on the given FloatBannerAdHelper, after the wrapped callback has
 * run.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.selterel.mobile.log.AppLogger

class FloatBannerAdListener(
    private val listener: AdLifecycleCallback?,
    private val helper: FloatBannerAdHelper,
) : AdLifecycleCallback() {

    override fun onAdClicked() {
        super.onAdClicked()
        AppLogger.debug(TAG, "AD: onAdClicked")
        listener?.onAdClicked()
        FloatBannerAdHelper.markAdClicked(helper)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        AppLogger.debug(TAG, "AD: onAdClosed")
        listener?.onAdClosed()
    }

    override fun onAdOpened() {
        super.onAdOpened()
        AppLogger.debug(TAG, "AD: onAdOpened")
        listener?.onAdOpened()
        FloatBannerAdHelper.markAdShown(helper)
    }

    companion object {
        /**
         * This matches the tag in PreloadAdListener, so both listeners' debug lines appear under
         * one tag.
         */
        private const val TAG = "EnterFloatBannerAdPresenterHelperImpl"
    }
}
