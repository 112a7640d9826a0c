package com.dordeno.vivashow.lib.ad.utils

import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.ResponseInfo
import com.dordeno.vivashow.lib.ad.AdImpressionData

/**
 * Utility class to map AdMob and AppLovin ad networks to numeric network IDs
 */
object AdNetworkMapper {

    /**
     * Extract response ID from AdMob ResponseInfo
     * The response ID is a unique identifier for the ad response
     */
    fun getResponseId(info: ResponseInfo?): String {
        // A null info or a null response ID both give an empty string, never null.
        return info?.responseId ?: ""
    }

    /**
     * Get the mediation adapter class name for debugging
     */
    fun getMediationAdapterClassName(info: ResponseInfo?): String {
        return info?.mediationAdapterClassName ?: ""
    }

    /**
     * Map the AdMob mediation adapter of a response to a network ID
     * @param info The AdMob ResponseInfo
     * @return The corresponding network ID, or -1 if not found
     */
    fun getAdapterId(info: ResponseInfo?): Int {
        try {
            val adapterClassName = info?.mediationAdapterClassName ?: ""

            // Branches are checked in order and the first substring match wins, so a class name
            // containing two markers maps to the earlier one.
            return when {
                adapterClassName.contains("AdMobAdapter") -> 2  // Direct AdMob
                adapterClassName.contains("FacebookAdapter") -> 1 // Meta Audience Network
                adapterClassName.contains("VungleAdapter") -> 25 // Vungle
                adapterClassName.contains("IronSourceAdapter") -> 26 // IronSource
                adapterClassName.contains("MoPubAdapter") -> 20 // MoPub
                adapterClassName.contains("AdColonyAdapter") -> 7 // AdColony
                adapterClassName.contains("MyTargetAdapter") -> 28 // myTarget
                // Matches "Bigo" alone, without the "Adapter" suffix the other branches require.
                adapterClassName.contains("Bigo") -> 29 // Bigo
                else -> -1
            }
        } catch (e: Exception) {
            return -1
        }
    }

    /**
     * Extract revenue information from AppLovin MaxAd
     */
    fun toAdInfo(ad: MaxAd): AdImpressionData {
        return AdImpressionData(
            9, ad.networkName, getNetworkId(ad.networkName)
        ).apply {
            // Revenue is scaled to micros and truncated, e.g. 0.0025 becomes 2500.
            setRevenueMicros((ad.revenue * 1000000).toLong())
            setCurrency("USD")
        }
    }

    /**
     * Get network ID from AppLovin network name
     */
    fun getNetworkId(networkName: String?): Int {
        return try {
            // Lowercasing makes the match case-insensitive; a null name becomes empty and falls
            // through to -1.
            val nameLower = networkName?.lowercase() ?: ""

            // First match wins, so the order decides names that contain more than one marker.
            when {
                nameLower.contains("admob") -> 2
                nameLower.contains("facebook") -> 1
                nameLower.contains("vungle") -> 25
                nameLower.contains("ironsource") -> 26
                nameLower.contains("adcolony") -> 7
                nameLower.contains("mytarget") -> 28
                nameLower.contains("bigo") -> 29
                nameLower.contains("applovin") -> 9
                nameLower.contains("inmobi") -> 12
                else -> -1
            }
        } catch (e: Exception) {
            -1
        }
    }
}
