/*
 * Wraps an optional AdLoadedListener for one preload request and relays load results to it.
 * Success and error are also reported through FloatBannerAdHelper.reportPreloadResult, together
 * with the request's start time. Failures that arrive as an integer code are only logged and
 * relayed, not reported.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.selterel.mobile.log.AppLogger

/**
 * Preload 监听
 * */
class FloatBannerPreloadListener(
    private val listener: AdLoadedListener?,
    private val helper: FloatBannerAdHelper,
    private val startTime: Long
) : AdLoadedListener {

    /**
     * Reported as "failed" with the error list and no ad item, before the wrapped listener is
     * told.
     */
    override fun onAdError(errorCodeList: String?) {
        super.onAdError(errorCodeList)
        FloatBannerAdHelper.reportPreloadResult(helper, "failed", errorCodeList, null, startTime, true)
        listener?.onAdError(errorCodeList)
    }

    /**
     * Relayed first, then reported as "success" with the loaded item and a null error list.
     */
    override fun onAdLoaded(adItem: AdItem?) {
        AppLogger.debug("EnterFloatBannerAdPresenterHelperImpl", "AD: preloadAd onAdLoaded")
        listener?.onAdLoaded(adItem)
        FloatBannerAdHelper.reportPreloadResult(helper, "success", null, adItem, startTime, true)
    }

    override fun onAdFailedToLoad(code: Int) {
        AppLogger.debug("EnterFloatBannerAdPresenterHelperImpl", "AD: preloadAd onAdFailedToLoad = $code")
        listener?.onAdFailedToLoad(code)
    }

    /**
     * Empty, so revenue data is neither relayed nor reported.
     */
    override fun onPaidEvent(impressionRevenue: AdImpressionData?) {

    }
}
