/*
 * Decides whether the banner ad shown during export is allowed: the remote adSwitch must be "open"
 * (any case), the user must not be pro, and the app's first install must be older than
 * hourNewUserProtection hours. The install time is read from the package info each time switchIsOn
 * runs.
 */
package com.dordeno.vivashow.config

import com.dynamicload.framework.util.ContextHolder
import com.google.gson.annotations.SerializedName
import com.privatra.vivashow.library.commonutils.PackageInfoUtil
import com.dordeno.vivashow.utils.TimeUtils

data class ExportingBannerAdConfig(
    @SerializedName("adSwitch")
    val adSwitch: String = "close",
    @SerializedName("hourNewUserProtection")
    val hourNewUserProtection: Int = 0,
) : BaseAdConfig() {

    private fun isNewUser(hourNewUserProtection: Int): Boolean {
        return !TimeUtils.isOlderThanHours(
            PackageInfoUtil.getFirstInstallTime(
                ContextHolder.getContext(),
                ContextHolder.getContext().packageName
            ), hourNewUserProtection
        )
    }

    /**
     * For example, with adSwitch "Open", isPro false, protection 24 and an install 48 hours ago,
     * all three checks pass and this returns true.
     */
    fun switchIsOn(): Boolean {
        return "open".equals(adSwitch, true) && !isPro && !isNewUser(hourNewUserProtection)
    }
}
