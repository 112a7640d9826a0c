/*
 * Loads and shows one interstitial for a placement. The config is read through readConfig, so a
 * subclass can swap placement and config while keeping the flow. show() either shows a loaded ad
 * at once or loads one and shows it from the load listener while the activity is still alive. The
 * companion's markAdShown, markAdClicked and reportPreloadResult take the helper as an argument;
 * they update its shown and clicked flags and the app-wide showing flag, and send its events. The
 * listeners are handed this instance.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.config.FloatBannerAdConfig
import com.dordeno.vivashow.lib.ad.AdClient
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.InterstitialAdClientProxy
import com.dordeno.vivashow.lib.ad.Vendor
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags

/**
 * The full-screen ad the home page shows a moment after it opens (floatBannerAdConfig): when the
 * config switch is on (not pro, not a new user) it loads the ad and shows it once it is loaded.
 */
open class FloatBannerAdHelper protected constructor() {

    /**
     * Open so a subclass can give its own name; the name keys the ad id list and tags every event.
     */
    protected open val placement: String = "home_float_banner"

    /**
     * Subclasses override this to read another config field; adVcmConfig is tried before adConfig.
     */
    protected open fun readConfig(all: AdAllConfig?): FloatBannerAdConfig? =
        all?.adVcmConfig?.floatBannerAdConfig ?: all?.adConfig?.floatBannerAdConfig

    /**
     * These two flags are only ever set to true, by markAdClicked and markAdShown, so they
     * describe the whole life of the instance.
     */
    private var clicked = false
    private var shown = false

    /**
     * Read again on every access, so show() sees the latest switch, while the client keeps the
     * keys it read on first use.
     */
    val config: FloatBannerAdConfig?
        get() = readConfig(AdConfigHolder.getConfig())

    private val client: AdClient by lazy {
        InterstitialAdClientProxy(ContextHolder.getContext(), Vendor.ADMOB).also {
            // A missing config gives an empty id list here instead of a failure.
            it.setAdIdList(
                placement,
                config?.getAdmobKeyList(
                    if (AppBuildFlags.IS_DEBUG || AppBuildFlags.TEST_BUILD) "ca-app-pub-3940256099942544/1033173712"
                    else "YOUR_FLOAT_BANNER_AD_UNIT_ID"
                ) ?: emptyList()
            )
        }
    }

    fun isShown(): Boolean = shown

    fun isClicked(): Boolean = clicked

    /**
     * Loads the ad (when the config allows it) and shows it as soon as it is loaded; false when the
     * config keeps it off.
     */
    fun show(activity: Activity, callback: AdLifecycleCallback?): Boolean {
        // The `!= true` test also covers a null config, so with no config there is no ad.
        if (config?.switchIsOn() != true || AdStateManager.getInstance().isAdShowing()) {
            return false
        }
        // The event listener is set before both paths, so the immediate show and the delayed show
        // are reported alike.
        client.setEventListener(FloatBannerInteractionListener(callback, this))
        if (client.isAdLoaded()) {
            client.showAd2(activity)
            return true
        }
        val startTime = System.currentTimeMillis()
        client.setAdListener(FloatBannerPreloadListener(object : AdLoadedListener {
            override fun onAdLoaded(adItem: AdItem?) {
                // The load can finish after the page has been left; showing on a finishing or
                // destroyed activity is skipped.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    client.showAd2(activity)
                }
            }
        }, this, startTime))
        client.loadAd2(activity)
        // True here means a load was started, not that the ad has appeared.
        return true
    }

    fun release() {
        client.onDestroy()
    }

    companion object {
        private val sInstance by lazy { FloatBannerAdHelper() }

        @JvmStatic
        fun getInstance(): FloatBannerAdHelper = sInstance

        @JvmStatic
        fun markAdClicked(helper: FloatBannerAdHelper) {
            // A click also clears the app-wide showing flag, so other ads are no longer blocked.
            helper.clicked = true
            AdStateManager.getInstance().setAdShowing(false)
            AnalyticsAgent.getUserBehaviorService().onKVEvent(
                ContextHolder.getContext(), "Ad_Click_V1_0_8",
                hashMapOf("ad_format" to "Interstitial", "from" to helper.placement)
            )
        }

        @JvmStatic
        fun markAdShown(helper: FloatBannerAdHelper) {
            helper.shown = true
            // Sets the app-wide flag that makes every helper's show check refuse while this ad is
            // up.
            AdStateManager.getInstance().setAdShowing(true)
            AdPlayRecorder.record()
            AnalyticsAgent.getUserBehaviorService().onKVEvent(
                ContextHolder.getContext(), "Ad_Play_V1_0_8",
                hashMapOf("ad_format" to "Interstitial", "from" to helper.placement)
            )
        }

        @JvmStatic
        fun reportPreloadResult(
            helper: FloatBannerAdHelper,
            action: String,
            errorCodes: String?,
            item: AdItem?,
            startTime: Long,
            isPreload: Boolean
        ) {
            // The keys match the other helpers' reports, with this helper's placement as the
            // source.
            val params = hashMapOf("ad_format" to "Interstitial", "from" to helper.placement, "action" to action)
            if (errorCodes != null) {
                params["errorCode"] = errorCodes
            }
            params.reportAdRequest(item, startTime, isPreload)
        }
    }
}
