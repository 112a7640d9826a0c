/*
 * Holds the cloud speed-up ad settings read through Gson names; needBadByTTid-style checks combine
 * the switch, the inherited isPro flag and the ttid list.
 */
package com.dordeno.vivashow.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CloudSpeedUpAdConfig(
    @SerializedName("adSwitch")
    val adSwitch: String = "close",
    @SerializedName("dialogContent")
    val dialogContent: String = "You can use this template and speed up exporting by these ways.",
    @SerializedName("ttidList")
    val ttidList: List<String>? = null,
) : BaseAdConfig() {

    /**
     * The switch compares case-insensitively, so "OPEN" counts; it is off whenever isPro is true.
     */
    fun isOpen() = "open".equals(adSwitch, true) && !isPro

    fun needAdByTTid(ttid: String): Boolean {
        val isOpen = isOpen()
        if (isOpen) {
            val list = ttidList
            // A null or empty list gives false; otherwise the ttid must match an entry exactly.
            if (!list.isNullOrEmpty() && list.contains(ttid)) {
                return true
            }
        }
        return false
    }
}
