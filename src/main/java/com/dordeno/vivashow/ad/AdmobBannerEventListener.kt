/*
 * Sends analytics events for a banner ad's load failure, load success and click, and tags each
 * event with the placement passed as fromParam. Each override calls the parent listener first and
 * then builds a new map. A successful load reports both a request event and a play event.
 */
package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.admob.AdmobAdListener
import com.dordeno.vivashow.utils.AnalyticsAgent

open class AdmobBannerEventListener(
    private val fromParam: String,
    private val startLoadTime: Long
) : AdmobAdListener() {
    override fun onAdLoadFailed(errorCode: String?) {
        super.onAdLoadFailed(errorCode)
        val paramsMap = HashMap<String, String>().apply {
            this["ad_source"] = "admob"
            this["ad_format"] = "banner"
            this["from"] = fromParam
            this["action"] = "failed"
            // errorCode can be null, and toString then writes the text null.
            this["errorCode"] = errorCode.toString()
        }
        AnalyticsAgent.getUserBehaviorService()
            .onKVEvent(ContextHolder.getAppContext(), "Ad_Request_V1_0_8", paramsMap)
    }

    override fun onLoadAdError(loadAdError: String) {
        super.onLoadAdError(loadAdError)
    }

    override fun onAdLoaded(adItem: AdItem?) {
        super.onAdLoaded(adItem)
        val paramsMap = HashMap<String, String>().apply {
            this["ad_source"] = "admob"
            this["ad_format"] = "banner"
            this["from"] = fromParam
            this["action"] = "success"
        }
        // Adds the ad unit, source and load time, then sends the request event. isPreload is
        // always false here.
        paramsMap.reportAdRequest(adItem, startLoadTime, false)
        // A separate map keeps the action key, which belongs only to the request event, out of the
        // play event.
        val playParamsMap = HashMap<String, String>().apply {
            this["ad_source"] = "admob"
            this["from"] = fromParam
            this["ad_format"] = "banner"
        }
        AnalyticsAgent.getUserBehaviorService()
            .onKVEvent(ContextHolder.getAppContext(), "Ad_Play_V1_0_8", playParamsMap)
    }


    override fun onAdClicked() {
        super.onAdClicked()
        val paramsMap = HashMap<String, String>().apply {
            this["ad_source"] = "admob"
            this["from"] = fromParam
            this["ad_format"] = "banner"
        }
        AnalyticsAgent.getUserBehaviorService()
            .onKVEvent(ContextHolder.getAppContext(), "Ad_Click_V1_0_8", paramsMap)
    }
}
