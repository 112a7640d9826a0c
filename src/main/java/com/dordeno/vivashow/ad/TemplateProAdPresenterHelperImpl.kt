/*
 * Runs the pro template's rewarded ad on one lazily built client. loadRewardAd records when the
 * page asked for the ad. It then either shows at once, or loads with a RewardAdLoadCallback that
 * is handed this helper, the activity, the lifecycle callback and the placement for the later
 * show. preloadAd loads with a listener that only gets the start time. showRewardAd keeps a local
 * playing flag and the app-wide AdStateManager flag in step with the ad and forwards each event.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.config.ProTemplateADConfig
import com.dordeno.vivashow.lib.ad.AdClient
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.RewardAdClientProxy
import com.dordeno.vivashow.lib.ad.Vendor
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags

/**
 * The "pro" template's rewarded ad (proTemplateADConfig): loadRewardAd loads it and
 * RewardAdLoadCallback shows it as soon as it arrives; preloadAd only loads it.
 */
class TemplateProAdPresenterHelperImpl {

    /**
     * Set on every loadRewardAd call and read back through getPageEnterTime; it stays zero until
     * the first call.
     */
    private var pageEnterTime = 0L
    /**
     * True between onAdShown and either onAdClosed or onAdError of the ad shown by showRewardAd.
     */
    private var adPlaying = false

    private val adUnitId: String
        get() = if (AppBuildFlags.IS_DEBUG || AppBuildFlags.TEST_BUILD) "ca-app-pub-3940256099942544/5224354917"
        else "YOUR_PRO_TEMPLATE_REWARD_AD_UNIT_ID"

    private val client: AdClient by lazy {
        RewardAdClientProxy(ContextHolder.getContext(), Vendor.ADMOB).also {
            // getAdConfig is read only once, here, when the client is first used.
            it.setAdIdList("PRO_TEMPLATE_REWARD", getAdConfig().getAdmobKeyList(adUnitId))
        }
    }

    fun getAdConfig(): ProTemplateADConfig {
        val all = AdConfigHolder.getConfig()
        // adVcmConfig wins over adConfig, and a default instance covers the case where neither has
        // a value.
        return all?.adVcmConfig?.proTemplateADConfig ?: all?.adConfig?.proTemplateADConfig ?: ProTemplateADConfig()
    }

    fun getPageEnterTime(): Long = pageEnterTime

    fun isAdPlaying(): Boolean = adPlaying

    fun preloadAd(activity: Activity, listener: AdLoadedListener?) {
        // The start time of this load goes to the callback together with the listener.
        client.setAdListener(RewardPreloadCallback(listener, System.currentTimeMillis()))
        client.loadAd2(activity)
    }

    /**
     * Loads the reward ad and shows it once loaded (at once when it is loaded already).
     */
    fun loadRewardAd(activity: Activity, adLifecycle: AdLifecycleCallback?, placement: String?, listener: AdLoadedListener) {
        // Stamped before the loaded check, so it is set on both the immediate path and the delayed
        // path.
        pageEnterTime = System.currentTimeMillis()
        if (client.isAdLoaded()) {
            showRewardAd(activity, adLifecycle, placement, listener)
            return
        }
        // The callback is given everything showRewardAd needs, so it can show the ad once it has
        // loaded.
        client.setAdListener(RewardAdLoadCallback(listener, this, activity, adLifecycle, placement))
        client.loadAd2(activity)
    }

    fun showRewardAd(activity: Activity, adLifecycle: AdLifecycleCallback?, placement: String?, listener: AdLoadedListener?) {
        // A null placement leaves the client's earlier placement in place.
        placement?.let { client.setPlacement(it) }
        client.setEventListener(object : AdLifecycleCallback() {
            override fun onAdShown() {
                adPlaying = true
                AdStateManager.getInstance().setAdShowing(true)
                // Every play is recorded through AdPlayRecorder, as in the other helpers.
                AdPlayRecorder.record()
                adLifecycle?.onAdShown()
            }

            override fun onAdClosed() {
                adPlaying = false
                AdStateManager.getInstance().setAdShowing(false)
                adLifecycle?.onAdClosed()
            }

            // An error clears both flags, as a close does.
            override fun onAdError(adError: Int) {
                adPlaying = false
                AdStateManager.getInstance().setAdShowing(false)
                adLifecycle?.onAdError(adError)
            }

            override fun onAdClicked() {
                adLifecycle?.onAdClicked()
            }
        })
        client.showAd2(activity)
    }
}
