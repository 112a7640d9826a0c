/*
 * Wraps an optional AdLoadedListener for reward ads, forwarding load success and single failure
 * codes to it. Load success and error lists are also reported through AdLoadReporter with fixed
 * admob, normal_ad and reward tags, plus the startTime given at construction. Paid impressions go
 * to the analytics service instead, with template and trace ids read from AdTemplateHolder when
 * the callback runs.
 */
package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.mobile.log.AppLogger

/**
 * Forwards reward ad load callbacks to [listener] and reports load results and impression revenue.
 */
class RewardAdTracker(
    private val listener: AdLoadedListener?,
    private val startTime: Long
) : AdLoadedListener {
    /**
     * The wrapped listener is called before the report is sent; a null listener skips only the
     * forwarding.
     */
    override fun onAdLoaded(adItem: AdItem?) {
        AppLogger.log("NormalTemplateAdPresenterHelperImpl", "AD: preloadAd onAdLoaded")
        listener?.onAdLoaded(adItem)
        AdLoadReporter.reportLoaded(HashMap<String, String>().apply {
            put("ad_source", "admob")
            put("from", "normal_ad")
            put("ad_format", "reward")
            put("action", "success")
        }, adItem, startTime, true)
    }

    override fun onAdPaid(adImpressionData: AdImpressionData?) {
        // A null argument throws NullPointerException here, before any event is sent.
        val impression = adImpressionData!!
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Ad_Impression_Revenue", HashMap<String, String>().apply {
            put("result_platform", impression.platform)
            put("display_type", "1")
            put("placement", "normal_ad")
            // The impression value is sent under both adValue and value.
            put("adValue", impression.value)
            put("value", impression.value)
            put("currencyCode", impression.currencyCode)
            put("precisionType", impression.precisionType)
            put("response_ad_id", impression.responseAdId)
            put("template_id", AdTemplateHolder.templateId)
            put("traceId", AdTemplateHolder.traceId)
        })
    }

    /**
     * Only forwards the code; failures are reported in onAdLoadErrors instead.
     */
    override fun onAdFailedToLoad(code: Int) {
        AppLogger.log("NormalTemplateAdPresenterHelperImpl", "AD: preloadAd onAdFailedToLoad = $code")
        listener?.onAdFailedToLoad(code)
    }

    override fun onAdLoadErrors(errorCodeList: String?) {
        super.onAdLoadErrors(errorCodeList)
        AdLoadReporter.reportFailed(HashMap<String, String>().apply {
            put("ad_source", "admob")
            put("from", "normal_ad")
            put("ad_format", "reward")
            put("action", "failed")
            // A null list is sent as the text null, since toString accepts a nullable receiver.
            put("errorCode", errorCodeList.toString())
        }, null, startTime, true)
    }

    override fun onAdEvent() {
        super.onAdEvent()
    }
}
