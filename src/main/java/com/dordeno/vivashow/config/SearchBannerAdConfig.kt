/*
 * Settings for the search banner ad. switchIsOn needs the switch set to "open", isPro false, and
 * an install older than hourNewUserProtection hours.
 */
package com.dordeno.vivashow.config

import com.dynamicload.framework.util.ContextHolder
import com.google.gson.annotations.SerializedName
import com.privatra.vivashow.library.commonutils.PackageInfoUtil
import com.dordeno.vivashow.utils.TimeUtils

data class SearchBannerAdConfig(
    @SerializedName("adSwitch") val adSwitch: String = "close",
    @SerializedName("hourNewUserProtection") val hourNewUserProtection: Int = 0
) :
    BaseAdConfig() {

    fun switchIsOn(): Boolean {

        // Unlike the floating banner, no build flag or debug preference is checked here.
        return "open".equals(adSwitch, ignoreCase = true) && !isPro && !isNewUser(
            hourNewUserProtection
        )
    }

    /**
     * @param hour 小时
     */
    private fun isNewUser(hour: Int): Boolean {
        val time =
            PackageInfoUtil.getFirstInstallTime(ContextHolder.getContext(), ContextHolder.getContext().packageName)
        // True while the install is within hour hours.
        return !TimeUtils.isOlderThanHours(time, hour)
    }
}
