/*
 * Handles an on-demand reward ad request in the template pro flow. On load it reports a success
 * with the presenter's page-enter time. Then, if the activity is still usable and no ad is
 * playing, it asks the presenter to show the reward ad with the same lifecycle callback, placement
 * and listener. Failures are reported with the error list and forwarded. Impression revenue
 * becomes an Ad_Impression_Revenue event.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.mobile.log.AppLogger

class RewardAdLoadCallback(
    private val listener: AdLoadedListener,
    private val presenter: TemplateProAdPresenterHelperImpl,
    private val activity: Activity?,
    private val adLifecycle: AdLifecycleCallback?,
    private val placement: String?,
) : AdLoadedListener {

    override fun onAdLoaded(item: AdItem?) {
        AppLogger.debug("TemplateProAdPresenterHelperImpl", "AD: onAdLoaded")
        // listener is non-null by type, so this safe call always goes through, as does the direct
        // call in onAdLoadFailed.
        listener?.onAdLoaded(item)
        val map = HashMap<String, String>()
        map["ad_source"] = "admob"
        map["from"] = "pro"
        map["ad_format"] = "reward"
        map["action"] = "success"
        // The third argument, false, marks a non-preload request; RewardPreloadCallback passes
        // true instead.
        map.reportAdRequest(item, presenter.getPageEnterTime(), false)
        // Reporting and forwarding run before this check, so a null or finishing activity still
        // has its load recorded but gets no ad shown.
        if (activity == null || activity.isFinishing) {
            return
        }
        // Skips showing while the presenter reports an ad already playing, so a second ad is not
        // shown over it.
        if (!presenter.isAdPlaying()) {
            presenter.showRewardAd(
                activity,
                adLifecycle = adLifecycle,
                placement = placement,
                listener = listener
            )
        }
    }

    override fun onAdFailedToLoad(code: Int) {
        AppLogger.debug("TemplateProAdPresenterHelperImpl", "AD: onAdFailedToLoad = $code")
        listener?.onAdFailedToLoad(code)
    }

    override fun onAdLoadFailed(errorCodeList: String?) {
        super.onAdLoadFailed(errorCodeList)
        val map = HashMap<String, String>()
        map["ad_source"] = "admob"
        map["from"] = "pro"
        map["ad_format"] = "reward"
        map["action"] = "failed"
        // toString on a null list gives the text "null", so the errorCode key is set in every
        // case.
        map["errorCode"] = errorCodeList.toString()
        // Only two arguments are passed here, so the preload flag takes the extension's default
        // value.
        map.reportAdRequest(null, presenter.getPageEnterTime())
        listener.onAdLoadFailed(errorCodeList)
    }

    override fun onImpressionRevenue(impressionRevenue: AdImpressionData?) {
        val map = HashMap<String, String>()
        // The !! throws NullPointerException if no impression data arrives.
        map["result_platform"] = impressionRevenue!!.platform
        map["display_type"] = "1"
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
     * Only defers to the superclass; nothing is logged or forwarded.
     */
    override fun onAdClicked() {
        super.onAdClicked()
    }

}
