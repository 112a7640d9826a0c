/*
 * Serves as the base for ad view listeners and reports each paid impression as an
 * Ad_Impression_Revenue event. It copies the revenue fields from AdImpressionData and tags them
 * with the placement.
 */
package com.dordeno.vivashow.ad

import com.google.android.gms.ads.AdValue
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.lib.ad.AdViewListener
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dynamicload.framework.util.ContextHolder

abstract class BaseAdRevenueListener(private val fromParam: String) : AdViewListener {
    override fun onPaidEvent(adValue: AdValue?, adImpressionRevenue: AdImpressionData) {
        val paramsMap = HashMap<String, String>().apply {
            this["result_platform"] = adImpressionRevenue.resultPlatform
            // display_type is fixed at 4 for every placement.
            this["display_type"] = "4"
            this["placement"] = fromParam
            // The same revenue value is written under both adValue and value.
            this["adValue"] = adImpressionRevenue.value
            this["value"] = adImpressionRevenue.value
            this["currencyCode"] = adImpressionRevenue.currencyCode
            this["precisionType"] = adImpressionRevenue.precisionType
            this["response_ad_id"] = adImpressionRevenue.responseAdId
            // Only placements other than search_banner get the shared template and trace ids from
            // AdTemplateHolder.
            if (fromParam != "search_banner") {
                this["template_id"] = AdTemplateHolder.templateId
                this["traceId"] = AdTemplateHolder.traceId
            }
        }
        AnalyticsAgent.getUserBehaviorService()
            .onKVEvent(ContextHolder.getAppContext(), "Ad_Impression_Revenue", paramsMap)
    }
}
