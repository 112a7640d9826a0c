/*
 * Runs the home float-banner interstitial flow under its own placement and config, so the ad shown
 * after the banner closes loads, shows and reports separately from the home one.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.config.FloatBannerAdConfig

/**
 * The same full-screen ad after the home float banner was closed (closeFloatBannerAdConfig).
 */
class CloseFloatBannerAdHelper private constructor() : FloatBannerAdHelper() {

    override val placement: String = "home_close_float_banner"

    /**
     * adVcmConfig is tried before adConfig; when neither holds a value the result is null, and the
     * inherited show() then returns false.
     */
    override fun readConfig(all: AdAllConfig?): FloatBannerAdConfig? =
        all?.adVcmConfig?.closeFloatBannerAdConfig ?: all?.adConfig?.closeFloatBannerAdConfig

    companion object {
        private val sInstance by lazy { CloseFloatBannerAdHelper() }

        @JvmStatic
        fun getInstance(): CloseFloatBannerAdHelper = sInstance
    }
}
