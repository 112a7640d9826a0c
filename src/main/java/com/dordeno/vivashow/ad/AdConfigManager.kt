/*
 * Keeps the ad settings in one shared AdAllConfig: the main ad config comes from remote config,
 * and the VCM config is parsed from a JSON string saved in preferences. Both keys switch to debug
 * names when either build flag is set. getAdAllConfig fills only the parts that are still null,
 * while loadAdConfig reloads both.
 */
package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.privatra.vivashow.library.commonutils.PrefUtils
import com.dordeno.vivashow.config.RemoteAdConfig
import com.selterel.grow.remoteconfig.JsonUtils
import com.selterel.grow.remoteconfig.RemoteConfigManager

object AdConfigManager {

    /**
     * Single mutable holder handed to every caller, so a later load changes what earlier callers
     * see.
     */
    private val adAllConfig: AdAllConfig = AdAllConfig()

    fun getAdAllConfig(): AdAllConfig {
        // Fetched only while still null, so a null result from remote config is tried again on the
        // next call.
        if (adAllConfig.adConfig == null) {
            val key = if (AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) {
                "debug_ad_config_v1_0_8"
            } else {
                "RELEASE_AD_CONFIG_V_1_0_8"
            }
            adAllConfig.adConfig = RemoteConfigManager.getInstance().getObject(key, RemoteAdConfig::class.java)
        }

        if (adAllConfig.adVcmConfig == null) {
            try {
                val key = if (AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag) {
                    "debug_ad_vcm_config_v1_4_8"
                } else {
                    "RELEASE_AD_VCM_CONFIG_V_1_4_8"
                }

                val config = PrefUtils.getString(ContextHolder.getAppContext(), key, "")

                // An empty stored string leaves the VCM config null, and a parse failure is
                // swallowed by the catch below, which also leaves it unchanged.
                if (config.isNotEmpty()) {
                    adAllConfig.adVcmConfig = JsonUtils.fromJson(config, RemoteAdConfig::class.java)
                }
            } catch (ignore: Throwable) {
            }
        }

        return adAllConfig
    }

    // 管理ad_config
    fun loadAdConfig() {
        val key = if (AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) {
            "debug_ad_config_v1_0_8"
        } else {
            "RELEASE_AD_CONFIG_V_1_0_8"
        }
        adAllConfig.adConfig = RemoteConfigManager.getInstance().getObject(key, RemoteAdConfig::class.java)

        // 管理ad_vcm_config
        try {

            val vcmConfig = if (AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag) {
                "debug_ad_vcm_config_v1_4_8"
            } else {
                "RELEASE_AD_VCM_CONFIG_V_1_4_8"
            }

            val vcmResult = PrefUtils.getString(ContextHolder.getAppContext(), vcmConfig, "")

            // An empty stored string keeps whatever VCM config was loaded before instead of
            // clearing it, unlike the main config, which is always reassigned above.
            if (vcmResult.isNotEmpty()) {
                adAllConfig.adVcmConfig = JsonUtils.fromJson(vcmResult, RemoteAdConfig::class.java)
            }
        } catch (ignore: Throwable) {
        }
    }
}
