/*
 * Holds one lazily built table, reached through instance, which is a static getter for Java
 * callers. Each country's five values rise from the Top50Percent bar to the Top10Percent bar. For
 * example, a US day of 0.15 reaches 0.12, the top 30 percent bar, but not 0.2. A country missing
 * from the map gives null.
 */
package com.dordeno.vivashow.lib.ad.revenue

/**
 * Built-in one-day ad LTV thresholds (US dollars) per country code, used when the remote config
 * gives none: the values a user's daily ad revenue must reach to count in the top 50, 40, 30, 20
 * and 10 percent (events AdLTV_OneDay_Top50Percent ... Top10Percent). Middle-East countries share
 * the EASTERN row; a country without a row reports no such events.
 */
class AdLtvThresholdTable private constructor() {

    val thresholds: Map<String, List<Double>> = mapOf(
        "US" to listOf(0.05, 0.08, 0.12, 0.2, 0.35),
        "GB" to listOf(0.04, 0.06, 0.1, 0.16, 0.28),
        "DE" to listOf(0.04, 0.06, 0.1, 0.16, 0.28),
        "BR" to listOf(0.01, 0.015, 0.025, 0.04, 0.07),
        "IN" to listOf(0.005, 0.008, 0.012, 0.02, 0.035),
        "ID" to listOf(0.005, 0.008, 0.012, 0.02, 0.035),
        "EASTERN" to listOf(0.02, 0.03, 0.05, 0.08, 0.14),
    )

    companion object {
        @JvmStatic
        val instance: AdLtvThresholdTable by lazy { AdLtvThresholdTable() }
    }
}
