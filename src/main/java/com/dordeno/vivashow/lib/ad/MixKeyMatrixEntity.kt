/*
 * Gson fills the list from the "ad" key. The loaders use only its first item, and a null or empty
 * list counts as a failed level.
 */
package com.dordeno.vivashow.lib.ad

import com.google.gson.annotations.SerializedName

/**
 * One level of the MixkeyMatrix config: the ad units tried at that level.
 */
class MixKeyMatrixEntity(@SerializedName("ad") val ad: List<AdItem>?) {
    override fun toString(): String = "MixKeyMatrixEntity(ad=$ad)"
}
