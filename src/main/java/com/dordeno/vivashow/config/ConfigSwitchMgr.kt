/*
 * Each switch reads a remote config value once, on first access, through a lazy delegate, and
 * keeps that result for the life of the object; the public getters only expose these cached
 * values. Every switch except the short-link and report ones reads a debug key in debug or pending
 * builds and a release key otherwise. A switch counts as on when its value equals SWITCH_ON_STR,
 * ignoring case, so "OPEN" also turns it on.
 */
package com.dordeno.vivashow.config

import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.dordeno.vivashow.consts.RemoteConfigs
import com.dordeno.vivashow.utils.SimCardUtil
import com.selterel.grow.remoteconfig.RemoteConfigManager

object ConfigSwitchMgr {

    const val SWITCH_ON_STR = "open"

    /**
     * On only when the switch is "open" and the SIM country code is in the allowed list. A missing
     * config object or switch becomes "", so the switch is off.
     */
    private val feedbackSwitchOn by lazy {
        val key = if (AppBuildFlags.IS_DEBUG || AppBuildFlags.IS_PENDING) {
            "debug_feedback_system_switch"
        } else {
            "RELEASE_FEEDBACK_SYSTEM_SWITCH"
        }
        val feedbackConfig = RemoteConfigManager.getInstance().getObject(key, FeedbackConfig::class.java)
        val switchValue = feedbackConfig?.switch ?: ""
        val isOpen = SWITCH_ON_STR.equals(switchValue, true)
        // When the config object is missing, SimCardUtil.otherCountryCodes is the allowed list.
        val openCountry = feedbackConfig?.openCountries ?: SimCardUtil.otherCountryCodes
        val isCountryOpen = openCountry.contains(SimCardUtil.getCountryCode(
            ContextHolder.getContext()
        ))
        isOpen && isCountryOpen
    }

    val isFeedbackSwitchOn get() = feedbackSwitchOn


    private val homeFloaterBannerSwitchOn by lazy {
        val key = if (AppBuildFlags.IS_DEBUG || AppBuildFlags.IS_PENDING) {
            "debug_home_floater_banner"
        } else {
            "RELEASE_HOME_FLOATER_BANNER"
        }
        val switchValue = RemoteConfigManager.getInstance().getString(key)
        SWITCH_ON_STR.equals(switchValue, true)
    }

    val isHomeFloaterBannerSwitchOn get() = homeFloaterBannerSwitchOn

    /**
     * Unlike the other switches, this one defaults to on: a null or empty value caches true, and
     * only a non-empty value other than "open" turns it off.
     */
    private val templateApiRequestCacheOpen by lazy {
        val key = if (AppBuildFlags.IS_DEBUG || AppBuildFlags.IS_PENDING) {
            "debug_template_api_cache_open"
        } else {
            "RELEASE_TEMPLATE_API_CACHE_OPEN"
        }
        if (RemoteConfigManager.getInstance().getString(key).isNullOrEmpty()) {
            true
        } else {
            SWITCH_ON_STR.equals(
                RemoteConfigManager.getInstance().getString(key) ?: "open", true
            )
        }
    }

    val isTemplateApiRequestCacheOpen get() = templateApiRequestCacheOpen

    /**
     * Parsed once and shared by previewSimilarOpen and similarRecommendPageSize, so both see the
     * same remote object.
     */
    private val similarConfig by lazy {
        val key = if (AppBuildFlags.IS_DEBUG || AppBuildFlags.IS_PENDING) {
            "debug_preview_similar_switch"
        } else {
            "RELEASE_PREVIEW_SIMILAR_SWITCH"
        }
        RemoteConfigManager.getInstance().getObject(key, PreviewSimilarConfig::class.java)
    }

    private val previewSimilarOpen by lazy {
        // A missing config or switch is treated as "close", so the switch is off.
        var switchValue = similarConfig?.switch ?: "close"
        SWITCH_ON_STR.equals(switchValue, true)
    }

    val isPreviewSimilarOpen get() = previewSimilarOpen

    val similarRecommendPageSize by lazy {
        // Falls back to 10 when the config object or its page-size field is null.
        similarConfig?.similarRecommendPageSize ?: 10
    }

    private val shortLinkSwitchOn by lazy {
        // Read under the same key in every build type.
        val key = "SHORT_LINK_SWITCH"
        val switchValue = RemoteConfigManager.getInstance().getString(key)
        SWITCH_ON_STR.equals(switchValue, true)
    }

    val isShortLinkSwitchOn get() = shortLinkSwitchOn

    /** The preview wheel's report (more) button; on unless the remote switch says "close". */
    val isReportEnabled by lazy { !"close".equals(RemoteConfigManager.getInstance().getString("RELEASE_TEMPLATE_REPORT_SWITCH"), true) }
}
