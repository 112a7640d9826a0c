/*
 * Starts the Google Mobile Ads SDK and the AppLovin SDK side by side from one suspend call.
 * onCreate runs each setup in its own async job inside a coroutine scope, so it returns once both
 * have finished.
 */
package com.dordeno.vivashow.lib.ad

import android.content.Context
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object AdApp {
    //START AppLovin
    private fun configureSdk(context: Context) {
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        // The value joins the labels of six ad formats with commas.
        AppLovinSdk.getInstance(context).settings.setExtraParameter(
            "disable_auto_retry_ad_formats",
            "${MaxAdFormat.BANNER.label},${MaxAdFormat.LEADER.label},${MaxAdFormat.INTERSTITIAL.label},${MaxAdFormat.REWARDED.label},${MaxAdFormat.REWARDED_INTERSTITIAL.label},${MaxAdFormat.NATIVE.label}"
        )
        // This runs after the mediation provider and extra parameter are set, and passes the
        // resulting configuration to onInitComplete.
        AppLovinSdk.getInstance(context).initializeSdk { onInitComplete(it) }
    }

    private fun onInitComplete(configuration: AppLovinSdkConfiguration) {
        // The message is built but not logged anywhere
        "[onInitializationComplete] ${configuration.consentDialogState}"
    }
    //END AppLovin

    suspend fun onCreate(context: Context) {
        coroutineScope {
            async {
                // runCatching turns an exception thrown during the call into a result instead of
                // letting it escape.
                kotlin.runCatching {
                    MobileAds.initialize(context) {
                        "[onInitializationComplete] $it"
                    }
                }.exceptionOrNull()
            }

            async {
                kotlin.runCatching {
                    configureSdk(context)
                }
            }
        }
    }
}
