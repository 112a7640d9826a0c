/*
 * Drives the HD export rewarded ad on one lazily built client. loadAd sets a PreloadAdCallback and
 * starts a load. showAd either shows a loaded ad through AdInteractionListener or starts a load
 * and returns false. Both listeners are handed this instance, and reportAdResult, handleAdClick
 * and handleAdOpened are the entry points for load results, clicks and opens. The placement from
 * setPlacement is applied again on every show.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.config.HdExportAdConfig
import com.dordeno.vivashow.lib.ad.AdClient
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdStateListener
import com.dordeno.vivashow.lib.ad.RewardAdClientProxy
import com.dordeno.vivashow.lib.ad.Vendor
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags

/**
 * The HD export ad ("720Ad"): a rewarded ad watched before an HD export, while hdExportAdConfig
 * is open. Loads go through PreloadAdCallback, shows through AdInteractionListener.
 */
class ExportHdAdPresenterHelperImpl : HdExportAdManager {

    /**
     * Null until setPlacement is called; while null, showAd leaves the client's placement
     * untouched.
     */
    private var placement: String? = null

    /**
     * Debug and test builds get one fixed unit id and release builds the other; it is only used
     * when the client is first built.
     */
    private val adUnitId: String
        get() = if (AppBuildFlags.IS_DEBUG || AppBuildFlags.TEST_BUILD) "ca-app-pub-3940256099942544/5224354917"
        else "YOUR_HD_EXPORT_REWARD_AD_UNIT_ID"

    /**
     * setAdIdList runs only here, so the key list comes from the config present at first use of
     * the client.
     */
    private val client: AdClient by lazy {
        RewardAdClientProxy(ContextHolder.getContext(), Vendor.ADMOB).also {
            it.setAdIdList("HD_EXPORT_REWARD", adConfig.getAdmobKeyList(adUnitId))
        }
    }

    override fun loadAd(activity: Activity, listener: AdLoadedListener?) {
        // Each load replaces the earlier ad listener and passes its own start time to the
        // callback.
        client.setAdListener(PreloadAdCallback(listener, this, System.currentTimeMillis()))
        client.loadAd2(activity)
    }

    /**
     * Shows a loaded ad; false (and a load started) when none is loaded or the ad is closed.
     */
    override fun showAd(
        activity: Activity,
        listener: AdLoadedListener?,
        callback: AdLifecycleCallback?,
        stateListener: AdStateListener?
    ): Boolean {
        // A closed config, or any ad already on screen (the app-wide AdStateManager flag), blocks
        // the show without starting a load.
        if (!isOpen() || AdStateManager.getInstance().isAdShowing()) {
            return false
        }
        // With no loaded ad, this call only starts a load and returns false; the ad is not shown
        // by this call.
        if (!client.isAdLoaded()) {
            loadAd(activity, listener)
            return false
        }
        placement?.let { client.setPlacement(it) }
        // The close callback clears the app-wide showing flag that handleAdOpened sets, then tells
        // the caller the ad finished.
        client.setCloseCallback(AdStateListener {
            AdStateManager.getInstance().setAdShowing(false)
            stateListener?.onFinished()
        })
        client.setEventListener(AdInteractionListener(callback, this))
        client.showAd2(activity)
        return true
    }

    override fun destroyAd() {
        client.onDestroy()
    }

    override fun setPlacement(placement: String?) {
        this.placement = placement
    }

    override fun isOpen(): Boolean = adConfig.isOpen

    override fun getAdConfig(): HdExportAdConfig {
        val all = AdConfigHolder.getConfig()
        // adVcmConfig wins over adConfig, and defaults cover a missing config, so isOpen never
        // reads null.
        return all?.adVcmConfig?.hdExportAdConfig ?: all?.adConfig?.hdExportAdConfig ?: HdExportAdConfig.defaultValue()
    }

    fun reportAdResult(action: String, errorCodeList: String?, item: AdItem?, time: Long, preload: Boolean) {
        // These keys tag every load event of this ad; errorCode is added only when a list is
        // passed.
        val params = hashMapOf("ad_format" to "reward", "from" to "720Ad", "action" to action)
        if (errorCodeList != null) {
            params["errorCode"] = errorCodeList
        }
        params.reportAdRequest(item, time, preload)
    }

    fun handleAdClick() {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(), "Ad_Click_V1_0_8",
            hashMapOf("ad_format" to "reward", "from" to "720Ad")
        )
    }

    fun handleAdOpened() {
        // While this flag is set, showAd here and the show checks of the other helpers refuse to
        // show until a close or error clears it.
        AdStateManager.getInstance().setAdShowing(true)
        AdPlayRecorder.record()
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(), "Ad_Play_V1_0_8",
            hashMapOf("ad_format" to "reward", "from" to "720Ad")
        )
    }
}
