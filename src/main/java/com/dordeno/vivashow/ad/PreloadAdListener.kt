/*
 * Forwards preload results to an optional AdLoadedListener and reports each string-coded failure
 * or success to FloatBannerAdHelper. Every report carries the startTime fixed at construction.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.selterel.mobile.log.AppLogger

class PreloadAdListener(
    private val listener: AdLoadedListener?,
    private val helper: FloatBannerAdHelper,
    private val startTime: Long,
) : AdLoadedListener {

    /**
     * An integer-coded failure is only logged and forwarded; unlike onLoadFailed, it sends no
     * report to the helper.
     */
    override fun onAdFailedToLoad(code: Int) {
        AppLogger.debug(TAG, "AD: preloadAd onAdFailedToLoad = ${code}")
        listener?.onAdFailedToLoad(code)
    }

    override fun onLoadFailed(code: String?) {
        super.onLoadFailed(code)
        listener?.onLoadFailed(code)
        // A failure report carries the string code and no item.
        FloatBannerAdHelper.reportPreloadResult(
            helper,
            "failed",
            code,
            null,
            startTime,
            true
        )
    }

    override fun onAdLoaded(item: AdItem?) {
        AppLogger.debug(TAG, "AD: preloadAd onAdLoaded")
        listener?.onAdLoaded(item)
        // A success report carries the loaded item and no code, the reverse of the failure report.
        FloatBannerAdHelper.reportPreloadResult(
            helper,
            "success",
            null,
            item,
            startTime,
            true
        )
    }

    /**
     * Impression revenue is dropped and is not forwarded to the wrapped listener.
     */
    override fun onAdImpressionRevenue(impressionRevenue: AdImpressionData?) {
    }

    companion object {
        private const val TAG = "EnterFloatBannerAdPresenterHelperImpl"
    }
}
