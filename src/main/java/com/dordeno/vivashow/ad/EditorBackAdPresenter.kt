/*
 * Handles the interstitial ad shown when the user leaves the editor, on top of the shared
 * interstitial helper. showIfEligible counts the page visit and, when allowed, starts a load and
 * sets a flag. exitWithAd then either shows the ad and finishes the activity from its callbacks or
 * finishes the activity at once. clearPendingAd resets the state.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.config.PageBackAdConfig
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.selterel.garvotia.module.service.pay.IModulePayService

object EditorBackAdPresenter : BaseInterstitialAdPresenterHelperImpl() {
    override val adMobKeyListStr: String
        get() = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    override val logFromParamValue: String
        get() = "editor_back"

    override val spKeyPrefixPageName: String
        get() = "EDITOR_BACK"

    /**
     * showIfEligible sets this when it starts a load, and only clearPendingAd clears it.
     */
    private var cancelAdPreLoad = false

    override fun parsePageBackAdConfig(adConfig: AdAllConfig?): PageBackAdConfig {
        // The adVcmConfig value takes precedence over adConfig. When neither is present, a default
        // PageBackAdConfig is used.
        return adConfig?.adVcmConfig?.backEditorAdConfig ?: adConfig?.adConfig?.backEditorAdConfig
        ?: PageBackAdConfig("open", 0)
    }

    fun showIfEligible(activity: Activity) {
        // Pro users skip both the page counting and the load.
        if (ModuleServiceMgr.getService(IModulePayService::class.java).isPro())
            return
        recordEnterPage()

        if (shouldShowAd()) {
            cancelAdPreLoad = true
            loadAd(activity, null)
        }
    }

    fun clearPendingAd() {
        if (cancelAdPreLoad) {
            resetAdState()
            cancelAdPreLoad = false
        }
    }

    fun exitWithAd(activity: Activity) {
        // With no load started, or for a Pro user, the activity finishes without an ad.
        if (!cancelAdPreLoad || ModuleServiceMgr.getService(IModulePayService::class.java).isPro()) {
            activity.finish()
        } else {
            val used = showAd(
                activity, object : AdLifecycleCallback() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        activity.finish()
                    }

                    override fun onAdError(errCode: Int) {
                        super.onAdError(errCode)
                        activity.finish()
                    }

                    override fun onAdShown() {
                        super.onAdShown()
                    }
                }
            )
            // If showAd returns false, the activity finishes here instead of in a callback.
            if (!used)
                activity.finish()
        }
    }
}
