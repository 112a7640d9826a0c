/*
 * Listens to a preload request for the export ad. A load or an aggregate failure goes to the
 * presenter's reportAdResult with the stored request time and preload set to true. Load and
 * failure events are also forwarded to an optional caller listener. Impression revenue is sent as
 * an Ad_Impression_Revenue analytics event tagged with the current template and trace ids.
 */
package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.mobile.log.AppLogger

class PreloadAdCallback(
    private val listener: AdLoadedListener?,
    private val presenter: ExportHdAdPresenterHelperImpl,
    private val time: Long,
) : AdLoadedListener {

    override fun onAdLoaded(item: AdItem?) {
        AppLogger.debug("ExportHdAdPresenterHelperImpl", "AD: preloadAd onAdLoaded")
        listener?.onAdLoaded(item)
        presenter.reportAdResult(
            action = "success",
            errorCodeList = null,
            item = item,
            time = time,
            preload = true
        )
    }

    /**
     * A per-code failure is only logged and forwarded; reporting waits for onAdLoadFailed with the
     * whole error list.
     */
    override fun onAdFailedToLoad(code: Int) {
        AppLogger.debug("ExportHdAdPresenterHelperImpl", "AD: preloadAd onAdFailedToLoad = $code")
        listener?.onAdFailedToLoad(code)
    }

    /**
     * The failure is reported before it is forwarded, so the report is made even if the listener
     * call throws.
     */
    override fun onAdLoadFailed(errorCodeList: String?) {
        super.onAdLoadFailed(errorCodeList)
        presenter.reportAdResult(
            action = "failed",
            errorCodeList = errorCodeList,
            item = null,
            time = time,
            preload = true
        )
        listener?.onAdLoadFailed(errorCodeList)
    }

    override fun onImpressionRevenue(impressionRevenue: AdImpressionData?) {
        val map = HashMap<String, String>()
        // impressionRevenue must not be null; the !! throws NullPointerException otherwise.
        map["result_platform"] = impressionRevenue!!.platform
        // Display type and placement are fixed for this callback, and adValue is written under
        // both the adValue and value keys.
        map["display_type"] = "1"
        map["placement"] = "720Ad"
        map["adValue"] = impressionRevenue.adValue
        map["value"] = impressionRevenue.adValue
        map["currencyCode"] = impressionRevenue.currencyCode
        map["precisionType"] = impressionRevenue.precisionType
        map["response_ad_id"] = impressionRevenue.responseAdId
        map["template_id"] = AdTemplateHolder.templateId
        map["traceId"] = AdTemplateHolder.traceId
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(),
            "Ad_Impression_Revenue",
            map
        )
    }

    /**
     * Only defers to the superclass; a click is neither logged nor forwarded here.
     */
    override fun onAdClicked() {
        super.onAdClicked()
    }

}
