/*
 * Holds a sampling ratio, 1.0 unless given, and an optional string-keyed ratio map.
 */
package com.dordeno.vivashow.entity

import java.util.HashMap

data class SamplingRatioEntity(
    val ratio: Double? = 1.0,
    val ratioMap: HashMap<String, Double>? = null
)
