/*
 * Adds ad request details to a caller's parameter map, which already holds its own keys, and sends
 * the map as one analytics event.
 */
@file:JvmName("AdRequestTracker")

package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.utils.AnalyticsAgent

internal fun getCurrentTime(): Long = System.currentTimeMillis()

fun HashMap<String, String>.reportAdRequest(
    adItem: AdItem? = null,
    startLoadTime: Long,
    isPreload: Boolean = false
) {
    adItem?.let {
        this["adunit"] = adItem.key
        this["adhierarchy"] = it.adhierarchy.toString()
        // Code 2 maps to admob, code 9 maps to max, and any other code maps to other.
        this["ad_source"] = when (adItem.code) {
            2 -> "admob"
            9 -> "max"
            else -> "other"
        }
    }
    this["adload"] = isPreload.toString()
    // This is the elapsed time in milliseconds. For example, a start of 1000 and a current time of
    // 1800 give 800.
    this["reqtime"] = (getCurrentTime() - startLoadTime).toString()
    AnalyticsAgent.getUserBehaviorService()
        .onKVEvent(ContextHolder.getAppContext(), "Ad_Request_V1_0_8", this)
}
