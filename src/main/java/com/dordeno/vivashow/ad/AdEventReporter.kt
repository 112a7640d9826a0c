/*
 * A thin static wrapper that lets Java code call the reportAdRequest extension on a params map.
 */
package com.dordeno.vivashow.ad

import com.dordeno.vivashow.lib.ad.AdItem

/**
 * Sends an ad request result (Ad_Request_V1_0_8) with the unit that answered and the load time.
 */
object AdEventReporter {
    @JvmStatic
    fun report(params: HashMap<String, String>, item: AdItem?, startTime: Long, isPreload: Boolean) {
        params.reportAdRequest(item, startTime, isPreload)
    }
}
