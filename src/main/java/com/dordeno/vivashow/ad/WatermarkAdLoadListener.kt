/*
 * Handles the result of a non-preload ad request, reporting with the preload flag set to false.
 * Every outcome is forwarded to an optional outer listener first. Load results are reported, and
 * the ttid show event is logged, only when the config's preLoadOpen is false. After a successful
 * load the ad is shown through the presenter with displayCallback, unless the activity is
 * finishing. Impression revenue is logged the same way as in PreloadAdLoadListener.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.mobile.log.AppLogger
import java.util.HashMap

class WatermarkAdLoadListener(
    private val adLoadedListener: AdLoadedListener?,
    private val activity: Activity,
    private val presenter: WatermarkHelper,
    private val adUnitId: String,
    private val loadStartTime: Long,
    private val ttid: String,
    private val displayCallback: AdLifecycleCallback
) : AdLoadedListener {

    override fun onAdLoadError(code: String?) {
        adLoadedListener?.onAdLoadError(code)
        // When preLoadOpen is true, the error is only forwarded and no failure is reported here.
        if (!presenter.getAdConfig().preLoadOpen!!) {
            presenter.reportAdLoadResult(
                "failed",
                code,
                adUnitId,
                null,
                loadStartTime,
                false
            )
        }
    }

    /**
     * Uses the same keys and values as the preload listener's revenue event, including the
     * null-safe reads and adValue being sent twice.
     */
    override fun onImpressionRevenue(bundle: AdImpressionData?) {
        val map = HashMap<String, String?>()
        map.put("result_platform", bundle?.platform)
        map.put("display_type", "1")
        map.put("placement", "remove_logo")
        map.put("adValue", bundle?.adValue)
        map.put("value", bundle?.adValue)
        map.put("currencyCode", bundle?.currencyCode)
        map.put("precisionType", bundle?.precisionType)
        map.put("response_ad_id", bundle?.responseAdId)

        map.put("template_id", AdTemplateHolder.templateId)
        map.put("traceId", AdTemplateHolder.traceId)

        AnalyticsAgent.userBehaviorService.onKVEvent(
            ContextHolder.getContext(), "Ad_Impression_Revenue", map
        )
    }

    override fun onAdLoaded(ad: AdItem?) {
        AppLogger.debug("WatermarkAdPresenterHelperImpl", "AD: onAdLoaded")
        // The outer listener, if any, is notified here. It is notified before the finishing check, so
        // it hears the load even when nothing is shown.
        adLoadedListener?.onAdLoaded(ad)
        // If the activity is finishing, the method returns here, so neither the success report nor
        // showAd runs.
        if (activity.isFinishing) {
            return
        }
        // This is the same gate as in onAdLoadError. With preLoadOpen true, the success report and
        // show event are skipped, but the ad is still shown below.
        if (!presenter.getAdConfig().preLoadOpen!!) {
            presenter.reportAdLoadResult(
                "success",
                null,
                adUnitId,
                ad,
                loadStartTime,
                false
            )

            val params = HashMap<String, String?>(2)
            params["ttid"] = ttid
            AnalyticsAgent.userBehaviorService.onKVEvent(
                ContextHolder.getContext(), "Remove_Logo_Show_V1_1_4", params
            )
        }
        // This line is reached whenever the activity is not finishing, whatever preLoadOpen holds.
        // displayCallback is passed through to showAd.
        presenter.showAd(activity, displayCallback)
    }

    /**
     * Integer failures are only logged and forwarded, and are never reported, whatever preLoadOpen
     * holds.
     */
    override fun onAdFailedToLoad(code: Int) {
        AppLogger.debug("WatermarkAdPresenterHelperImpl", "AD: onAdFailedToLoad = $code")
        adLoadedListener?.onAdFailedToLoad(code)
    }
}
