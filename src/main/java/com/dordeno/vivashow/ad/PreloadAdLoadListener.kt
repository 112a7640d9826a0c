/*
 * Passes the results of a preload ad request on to an optional outer listener and records them.
 * String load errors and successes both go to the presenter's reportAdLoadResult with isPreload
 * set. A success also logs a show event keyed by ttid. Impression revenue becomes a key-value
 * analytics event. Integer load failures are only logged and forwarded, and nothing is reported
 * for them.
 */
package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.mobile.log.AppLogger
import java.util.HashMap

/**
 * adUnitId, loadStartTime and ttid are fixed at construction and passed unchanged into every
 * report and event this listener sends.
 */
class PreloadAdLoadListener(
    private val adLoadedListener: AdLoadedListener?,
    private val presenter: WatermarkHelper,
    private val adUnitId: String,
    private val loadStartTime: Long,
    private val ttid: String
) : AdLoadedListener {

    override fun onAdLoadError(code: String?) {
        super.onAdLoadError(code)
        adLoadedListener?.onAdLoadError(code)
        // This report is sent on every error. WatermarkAdLoadListener, by contrast, reports only
        // when the config's preLoadOpen is false.
        presenter.reportAdLoadResult(
            "failed",
            code,
            adUnitId,
            null,
            loadStartTime,
            isPreload = true
        )
    }

    override fun onImpressionRevenue(bundle: AdImpressionData?) {
        // Each value is read from the bundle with a safe call, so a null bundle still sends the
        // event with those keys set to null. adValue is sent twice, under both adValue and value.
        val map = HashMap<String, String?>()
        map.put("result_platform", bundle?.platform)
        map.put("display_type", "1")
        map.put("placement", "remove_logo")
        map.put("adValue", bundle?.adValue)
        map.put("value", bundle?.adValue)
        map.put("currencyCode", bundle?.currencyCode)
        map.put("precisionType", bundle?.precisionType)
        map.put("response_ad_id", bundle?.responseAdId)

        // Template and trace ids are read from the shared AdTemplateHolder when the revenue
        // callback arrives, not when the load started.
        map.put("template_id", AdTemplateHolder.templateId)
        map.put("traceId", AdTemplateHolder.traceId)

        AnalyticsAgent.userBehaviorService.onKVEvent(
            ContextHolder.getContext(), "Ad_Impression_Revenue", map
        )
    }

    override fun onAdLoaded(ad: AdItem?) {
        AppLogger.debug("WatermarkAdPresenterHelperImpl", "AD: preloadAd onAdLoaded")
        adLoadedListener?.onAdLoaded(ad)
        presenter.reportAdLoadResult(
            "success",
            null,
            adUnitId,
            ad,
            loadStartTime,
            isPreload = true
        )

        // This runs after the success report, for every successful preload.
        val params = HashMap<String, String>()
        params["ttid"] = ttid
        AnalyticsAgent.userBehaviorService.onKVEvent(
            ContextHolder.getContext(), "Remove_Logo_Show_V1_1_4", params
        )
    }

    override fun onAdFailedToLoad(code: Int) {
        AppLogger.debug(
            "WatermarkAdPresenterHelperImpl",
            "AD: preloadAd onAdFailedToLoad = $code"
        )
        adLoadedListener?.onAdFailedToLoad(code)
    }
}
