/*
 * Keeps watermark state per template id. removeWatermark adds the current ttid to a set held for
 * the singleton's life, and the query methods check pro status and that set. The rewarded ad is
 * loaded by preloadRewardAd or by showRewardAd. showRewardAd wraps the caller's callback so that
 * closing the ad removes the watermark and clears the app-wide showing flag, which handleAdOpened
 * sets. Removal and the queries all use the current ttid, so setTtid has to run before them.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.config.WatermarkAdConfig
import com.dordeno.vivashow.lib.ad.AdClient
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.RewardAdClientProxy
import com.dordeno.vivashow.lib.ad.Vendor
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.selterel.garvotia.module.service.pay.IModulePayService

/**
 * The template editor's watermark: a pro user never gets it; otherwise, while watermarkAdConfig is
 * open, watching a rewarded ad removes it from the template being edited (ttid).
 */
class WatermarkHelper private constructor() {

    /**
     * A null id passed to setTtid is stored as an empty id, and removal and the checks then use it
     * like any other id.
     */
    private var ttid: String = ""
    /**
     * This set only grows; nothing here removes an id, so a removed watermark stays removed as
     * long as the instance lives.
     */
    private val removedTtids = HashSet<String>()
    /**
     * Start time of the latest preload; init sets it back to zero.
     */
    private var adLoadStartTime = 0L

    private val rewardClient: AdClient by lazy {
        RewardAdClientProxy(ContextHolder.getContext(), Vendor.ADMOB).also {
            // getConfig is read only once, here, when the client is first used.
            it.setAdIdList("WATERMARK_REWARD", getConfig().getAdmobKeyList(adUnitId))
        }
    }

    private val adUnitId: String
        get() = if (AppBuildFlags.IS_DEBUG || AppBuildFlags.TEST_BUILD) "ca-app-pub-3940256099942544/5224354917"
        else "YOUR_WATERMARK_REWARD_AD_UNIT_ID"

    fun getConfig(): WatermarkAdConfig {
        val all = AdConfigHolder.getConfig()
        // adVcmConfig wins over adConfig, and defaults cover a missing config.
        return all?.adVcmConfig?.watermarkAdConfig ?: all?.adConfig?.watermarkAdConfig ?: WatermarkAdConfig.defaultValue()
    }

    /**
     * Another name for getConfig, returning the same value.
     */
    fun getAdConfig(): WatermarkAdConfig = getConfig()

    fun setTtid(ttid: String?) {
        this.ttid = ttid ?: ""
    }

    /**
     * Starts the page of a template: the watermark shows again unless it was removed for it.
     */
    fun init() {
        adLoadStartTime = 0L
    }

    fun isOpen(): Boolean = getConfig().isOpen

    private fun isPro(): Boolean =
        ModuleServiceMgr.getService(IModulePayService::class.java)?.isPro() == true

    fun removeWatermark() {
        // Adds the current id; adding it again has no effect.
        removedTtids.add(ttid)
    }

    fun isWatermarkRemoved(): Boolean = removedTtids.contains(ttid)

    /** No watermark at all: a pro user. */
    fun isWatermarkFree(): Boolean = isPro()

    /**
     * Gives the same answer as isWatermarkFree.
     */
    fun isWatermarkDisabled(): Boolean = isWatermarkFree()

    /** The watermark of this template was removed by a watched reward ad. */
    fun isNoWatermarkUnlocked(): Boolean = !isPro() && isWatermarkRemoved()

    /**
     * Gives the same answer as isNoWatermarkUnlocked.
     */
    fun isWatermarkDeferred(): Boolean = isNoWatermarkUnlocked()

    /**
     * The reward dialog's title: the configured text, else the given one.
     */
    fun formatDialogTitle(defaultTitle: String): String =
        getConfig().rewardDialogText.takeUnless { it.isNullOrEmpty() } ?: defaultTitle

    fun preloadRewardAd(activity: Activity, listener: AdLoadedListener?) {
        // The ttid at load time is passed to the listener, so a later setTtid does not change what
        // this load reports.
        adLoadStartTime = System.currentTimeMillis()
        rewardClient.setAdListener(PreloadAdLoadListener(listener, this, adUnitId, adLoadStartTime, ttid))
        rewardClient.loadAd2(activity)
    }

    /**
     * Shows the reward ad: at once when it is loaded, else after loading it. Earning the reward
     * (the ad closing after it was shown) removes the watermark.
     */
    fun showRewardAd(activity: Activity, listener: AdLoadedListener?, callback: AdLifecycleCallback?) {
        // The wrapper is built before the loaded check, so both paths use the same one.
        val display = WatermarkAdDisplayListener(object : AdLifecycleCallback() {
            override fun onAdClosed() {
                // The id removed is the ttid held when the close arrives, not the one held when
                // the show started.
                removeWatermark()
                AdStateManager.getInstance().setAdShowing(false)
                callback?.onAdClosed()
            }

            // onAdShown only forwards the event; the app-wide flag is set in handleAdOpened.
            override fun onAdShown() {
                callback?.onAdShown()
            }

            // An error clears the showing flag but keeps the watermark.
            override fun onAdError(adError: Int) {
                AdStateManager.getInstance().setAdShowing(false)
                callback?.onAdError(adError)
            }

            override fun onAdClicked() {
                callback?.onAdClicked()
            }
        }, this)
        if (rewardClient.isAdLoaded()) {
            showAd(activity, display)
            return
        }
        val start = System.currentTimeMillis()
        // The load listener gets the display wrapper and the activity along with the ttid at this
        // moment.
        rewardClient.setAdListener(WatermarkAdLoadListener(listener, activity, this, adUnitId, start, ttid, display))
        rewardClient.loadAd2(activity)
    }

    /** [showRewardAd] with a block run once the ad has closed (the watermark is removed by then); the VVC editor's. */
    fun showAd(activity: Activity, listener: AdLoadedListener?, callback: AdLifecycleCallback?, onClosed: () -> Unit) =
        showRewardAd(activity, listener, object : AdLifecycleCallback() {
            // The caller's callback runs before onClosed, and the wrapper in showRewardAd has
            // removed the watermark before either of them.
            override fun onAdClosed() { callback?.onAdClosed(); onClosed() }
            override fun onAdShown() { callback?.onAdShown() }
            override fun onAdError(adError: Int) { callback?.onAdError(adError) }
            override fun onAdClicked() { callback?.onAdClicked() }
        })

    fun showAd(activity: Activity, callback: AdLifecycleCallback?) {
        // Sets the given callback as the event listener and shows, without checking that an ad is
        // loaded.
        rewardClient.setEventListener(callback)
        rewardClient.showAd2(activity)
    }

    fun reportAdLoadResult(
        action: String,
        errorCodes: String?,
        adUnitId: String,
        item: AdItem?,
        startTime: Long,
        isPreload: Boolean
    ) {
        // The keys match the other reward reports, with remove_logo as the source.
        val params = hashMapOf("ad_format" to "reward", "from" to "remove_logo", "action" to action)
        if (errorCodes != null) {
            params["errorCode"] = errorCodes
        }
        params.reportAdRequest(item, startTime, isPreload)
    }

    fun handleAdClicked() {
        // Click and play events also carry the current ttid.
        com.dordeno.vivashow.utils.AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(), "Ad_Click_V1_0_8",
            hashMapOf("ad_format" to "reward", "from" to "remove_logo", "ttid" to ttid)
        )
    }

    fun handleAdOpened() {
        // Sets the app-wide flag that the close or error in showRewardAd's wrapper clears again.
        AdStateManager.getInstance().setAdShowing(true)
        AdPlayRecorder.record()
        com.dordeno.vivashow.utils.AnalyticsAgent.getUserBehaviorService().onKVEvent(
            ContextHolder.getContext(), "Ad_Play_V1_0_8",
            hashMapOf("ad_format" to "reward", "from" to "remove_logo", "ttid" to ttid)
        )
    }

    companion object {
        private val sInstance by lazy { WatermarkHelper() }

        @JvmStatic
        fun getInstance(): WatermarkHelper = sInstance
    }
}
