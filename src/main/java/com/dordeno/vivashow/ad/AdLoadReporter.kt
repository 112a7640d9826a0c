/*
 * Static wrappers for Java callers. The loaded and failed paths call reportAdRequest with the same
 * arguments, so only the item and the params carry the outcome.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdItem

/**
 * Sends the load result of a rewarded or interstitial request (Ad_Request_V1_0_8).
 */
object AdLoadReporter {
    @JvmStatic
    fun reportLoaded(params: HashMap<String, String>, item: AdItem?, startTime: Long, isPreload: Boolean) {
        params.reportAdRequest(item, startTime, isPreload)
    }

    @JvmStatic
    fun reportFailed(params: HashMap<String, String>, item: AdItem?, startTime: Long, isPreload: Boolean) {
        params.reportAdRequest(item, startTime, isPreload)
    }
}
