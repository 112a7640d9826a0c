/*
 * Gson-mapped settings for a floating banner ad and its popup title and text. switchIsOn combines
 * a build flag with a debug preference, the remote switch, isPro from BaseAdConfig, and a check on
 * how long ago the app was installed.
 */
package com.dordeno.vivashow.config

import androidx.annotation.Keep
import com.dynamicload.framework.util.ContextHolder
import com.google.gson.annotations.SerializedName
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.privatra.vivashow.library.commonutils.PackageInfoUtil
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.vivashow.utils.TimeUtils

/**
 * 浮窗广告开关配置
 */
@Keep
data class FloatBannerAdConfig(
    @SerializedName("adSwitch")
    val adSwitch: String = "close",
    @SerializedName("hourNewUserProtection")
    val hourNewUserProtection: Int = 0,
    @SerializedName("PopupWindowText")
    var popupWindowText: String?,
    @SerializedName("PopupWindowTitle")
    var PopupWindowTitle: String?,
    @SerializedName("popShow")
    val popShow: Int = 0
) :
    BaseAdConfig() {

    fun switchIsOn(): Boolean {

        // When pendingFlag is false the preference is not read; otherwise sp_key_debug_ad, which
        // defaults to true when unset, must be true. The switch matches "open" in any letter case,
        // so the default "close" keeps the ad off.
        return (!AppBuildFlags.pendingFlag || SharedPrefsUtil.getBoolean("sp_key_debug_ad", true))
                && "open".equals(adSwitch, ignoreCase = true) && !isPro && !isNewUser(
            hourNewUserProtection
        )
    }

    /**
     * @param hour 小时
     */
    private fun isNewUser(hour: Int): Boolean {
        val time =
            PackageInfoUtil.getFirstInstallTime(ContextHolder.getContext(), ContextHolder.getContext().packageName)
        // Uses the first-install time of this app's own package; the user counts as new while
        // TimeUtils says that time is not older than hour hours.
        return !TimeUtils.isOlderThanHours(time, hour)
    }
}
