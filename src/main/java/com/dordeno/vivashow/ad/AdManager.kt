/*
 * Keeps one shared instance that reports interstitial ad requests and impression revenue for the
 * "enter_template" placement, and preloads the template wheel's native ad. preloadNativeAd reads
 * the ad config, and nativeAdHelper caches the resulting helper between calls. TemplateAdListener
 * sits between the ad loader and the caller's listener. It forwards each load event to that
 * listener and routes success, failure and revenue to this manager's reporting methods.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dynamicload.framework.util.ContextHolder
import com.selterel.mobile.log.AppLogger

class AdManager {

    private var lifecycleCallback: AdLifecycleCallback? = null

    /**
     * The native ad of the template preview wheel, loaded ahead of time.
     */
    var nativeAdHelper: NativeAdHelper? = null
        private set

    /**
     * Success events carry the loaded item, while failure events pass null; both go through
     * reportAdRequest with the same start time and preload flag.
     */
    fun reportAdLoaded(item: AdItem?, startTime: Long, isPreload: Boolean) {
        hashMapOf("ad_format" to "Interstitial", "from" to "enter_template", "action" to "success")
            .reportAdRequest(item, startTime, isPreload)
    }

    fun reportLoadResult(startTime: Long, error: String?, isPreload: Boolean) {
        // Kotlin's nullable toString turns a null error into the text "null", so errorCode is
        // never absent.
        hashMapOf("ad_format" to "Interstitial", "from" to "enter_template", "action" to "failed",
            "errorCode" to error.toString()).reportAdRequest(null, startTime, isPreload)
    }

    /**
     * The callback that hears the shown ad's events while its activity lives.
     */
    fun registerLifecycle(activity: Activity, callback: AdLifecycleCallback) {
        // The callback is not kept for an activity that is already finishing.
        if (!activity.isFinishing) {
            lifecycleCallback = callback
        }
    }

    fun reportImpressionRevenue(data: AdImpressionData?) {
        // Null impression data sends no event at all.
        data ?: return
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(), "Ad_Impression_Revenue", hashMapOf(
                "result_platform" to data.platform, "display_type" to "2", "placement" to "enter_template",
                "adValue" to data.value, "value" to data.value, "currencyCode" to (data.currencyCode ?: ""),
                "precisionType" to data.precisionType, "response_ad_id" to (data.responseAdId ?: "")
            )
        )
    }

    fun preloadNativeAd() {
        val config = AdConfigHolder.getConfig()
        // The VCM template config wins; the plain adConfig one is used only when the former
        // resolves to null.
        val listConfig = config?.adVcmConfig?.templateListAdConfig ?: config?.adConfig?.templateListAdConfig
        if (listConfig == null || !listConfig.isOpen) {
            return
        }
        // The helper is created once and reused, so later calls keep the same ad unit list and
        // tag.
        val helper = nativeAdHelper ?: NativeAdHelper(
            ContextHolder.getContext(), listConfig.getAdmobKeyList("YOUR_TEMPLATE_NATIVE_AD_UNIT_ID"), "template_wheel"
        ).also { nativeAdHelper = it }
        // A helper that already reports loaded is not asked to load again.
        if (!helper.isLoaded()) {
            helper.load(0, null)
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still share one
         * instance.
         */
        private val sInstance by lazy { AdManager() }

        @JvmStatic
        fun getInstance(): AdManager = sInstance
    }

    private class TemplateAdListener(private val listener: AdLoadedListener?,
                                     private val activity: Activity?,
                                     private val manager: AdManager,
                                     private val startTime: Long,
                                     private val lifecycleCallback: AdLifecycleCallback) : AdLoadedListener {
        override fun onAdLoaded(item: AdItem?) {
            AppLogger.debug("EnterTemplateAd", "AD: onAdLoaded")
            listener?.onAdLoaded(item)
            // The caller's listener hears success even when the activity is gone, but reporting
            // and lifecycle registration need a live activity.
            if (activity != null && !activity.isFinishing) {
                manager.reportAdLoaded(item, startTime, false)
                manager.registerLifecycle(activity, lifecycleCallback)
            }
        }

        override fun onAdFailedToLoad(code: Int) {
            AppLogger.debug("EnterTemplateAd", "AD: onAdFailedToLoad = $code")
            listener?.onAdFailedToLoad(code)
        }

        override fun onAllKeysFailedToLoad(error: String?) {
            AppLogger.debug("EnterTemplateAd", "AD: onAdAllKeysFailedToLoad = ")
            listener?.onAllKeysFailedToLoad(error)
            // Unlike success, failure is reported whatever the activity's state.
            manager.reportLoadResult(startTime, error, false)
        }

        override fun onImpressionRevenue(impressionRevenue: AdImpressionData?) {
            manager.reportImpressionRevenue(impressionRevenue)
        }
    }
}
