/*
 * Controls the editor interstitial. shouldPreload and preload fill the client, and canShow decides
 * whether a show may happen. show attaches a lifecycle callback that mirrors the ad's state into a
 * local showing flag and the app-wide AdStateManager flag, then forwards each event to the caller.
 * Pro status and config are read on every check, so a change takes effect at the next call.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.config.InterstitialAdConfig
import com.dordeno.vivashow.lib.ad.AdClient
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.InterstitialAdClientProxy
import com.dordeno.vivashow.lib.ad.Vendor
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.selterel.garvotia.module.service.pay.IModulePayService

/**
 * The editor's interstitial before export (videoInterstitialConfig): preloaded while editing,
 * shown when the config allows it, at most maxAdDisplayed times a day (AdCycleHelper's count).
 */
class InterstitialAdHelper {

    /**
     * True between onAdShown and either onAdClosed or onAdError of an ad shown by this helper.
     */
    private var showing = false

    private val config: InterstitialAdConfig
        get() {
            val all = AdConfigHolder.getConfig()
            // adVcmConfig comes first, then adConfig, then a default instance, so config is never
            // null.
            return all?.adVcmConfig?.videoInterstitialConfig ?: all?.adConfig?.videoInterstitialConfig
            ?: InterstitialAdConfig()
        }

    /**
     * Unlike the other helpers, this client gets one ad id instead of a key list from the config.
     */
    private val client: AdClient by lazy {
        InterstitialAdClientProxy(ContextHolder.getContext(), Vendor.ADMOB).also {
            it.setAdId(
                if (AppBuildFlags.IS_DEBUG || AppBuildFlags.TEST_BUILD) "ca-app-pub-3940256099942544/1033173712"
                else "YOUR_EDITOR_INTERSTITIAL_AD_UNIT_ID"
            )
        }
    }

    private fun isPro(): Boolean =
        ModuleServiceMgr.getService(IModulePayService::class.java)?.isPro() == true

    fun isAdShowing(): Boolean = showing

    /**
     * Preloading is skipped for a pro user, for a disabled config, and when an ad is already
     * loaded.
     */
    fun shouldPreload(): Boolean = !isPro() && config.isAdEnabled() && !client.isAdLoaded()

    fun preload(activity: Activity?, listener: AdLoadedListener?) {
        // Each preload replaces the earlier load listener.
        client.setAdListener(listener)
        client.loadAd2(activity)
    }

    /**
     * Whether the loaded ad may show now; the argument is the caller's position (unused).
     */
    fun canShow(position: Int): Boolean =
        !isPro() && config.isAdEnabled() && client.isAdLoaded() &&
                AdCycleHelper.getInterstitialShownCount() < config.maxAdDisplayed &&
                !AdStateManager.getInstance().isAdShowing()

    fun show(activity: Activity?, callback: AdLifecycleCallback?) {
        // With a null activity or no loaded ad, this returns without calling the callback at all.
        if (activity == null || !client.isAdLoaded()) {
            return
        }
        // A new listener is set on every show, replacing any earlier one.
        client.setEventListener(object : AdLifecycleCallback() {
            override fun onAdShown() {
                showing = true
                AdStateManager.getInstance().setAdShowing(true)
                // Every play is recorded through AdPlayRecorder, as in the other helpers.
                AdPlayRecorder.record()
                callback?.onAdShown()
            }

            override fun onAdClosed() {
                showing = false
                AdStateManager.getInstance().setAdShowing(false)
                callback?.onAdClosed()
            }

            // An error ends the show like a close does, so neither flag stays set after a failed
            // ad.
            override fun onAdError(adError: Int) {
                showing = false
                AdStateManager.getInstance().setAdShowing(false)
                callback?.onAdError(adError)
            }

            // A click forwards the event and changes no state.
            override fun onAdClicked() {
                callback?.onAdClicked()
            }
        })
        client.showAd2(activity)
    }

    fun release() {
        client.onDestroy()
    }

    companion object {
        private val sInstance by lazy { InterstitialAdHelper() }

        @JvmStatic
        fun getInstance(): InterstitialAdHelper = sInstance
    }
}
