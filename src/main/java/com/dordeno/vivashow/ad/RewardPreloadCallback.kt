/*
 * Listens to a reward ad preload in the pro flow and holds no presenter. A load or an aggregate
 * failure is reported through reportAdRequest with the stored request time and the preload flag
 * set to true. Load and per-code failure events are forwarded to an optional listener. Impression
 * revenue is sent as an Ad_Impression_Revenue event with the current template and trace ids.
 */
package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.mobile.log.AppLogger

class RewardPreloadCallback(
    private val listener: AdLoadedListener?,
    private val time: Long
) : AdLoadedListener {

    override fun onAdLoaded(item: AdItem?) {
        AppLogger.debug("TemplateProAdPresenterHelperImpl", "AD: preloadAd onAdLoaded")
        listener?.onAdLoaded(item)
        val map = HashMap<String, String>()
        map["ad_source"] = "admob"
        map["from"] = "pro"
        map["ad_format"] = "reward"
        map["action"] = "success"
        // Unlike RewardAdLoadCallback, nothing is shown here; the loaded item is only reported and
        // passed on.
        map.reportAdRequest(item, time, true)
    }

    override fun onAdFailedToLoad(code: Int) {
        AppLogger.debug("TemplateProAdPresenterHelperImpl", "AD: preloadAd onAdFailedToLoad = $code")
        listener?.onAdFailedToLoad(code)
    }

    /**
     * The aggregate failure is reported but not forwarded, so the listener hears of failures only
     * through onAdFailedToLoad.
     */
    override fun onAdLoadFailed(errorCodeList: String?) {
        super.onAdLoadFailed(errorCodeList)
        val map = HashMap<String, String>()
        map["ad_source"] = "admob"
        map["from"] = "pro"
        map["ad_format"] = "reward"
        map["action"] = "failed"
        // A null list is written as the text "null", since toString is called on the nullable
        // value.
        map["errorCode"] = errorCodeList.toString()
        map.reportAdRequest(null, time, true)
    }

    override fun onImpressionRevenue(impressionRevenue: AdImpressionData?) {
        val map = HashMap<String, String>()
        // impressionRevenue must not be null; the !! throws NullPointerException otherwise.
        map["result_platform"] = impressionRevenue!!.platform
        map["display_type"] = "1"
        // Placement is fixed to pro here, and adValue goes under both the adValue and value keys.
        map["placement"] = "pro"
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
     * Only defers to the superclass; a click is neither logged nor forwarded.
     */
    override fun onAdClicked() {
        super.onAdClicked()
    }

}
