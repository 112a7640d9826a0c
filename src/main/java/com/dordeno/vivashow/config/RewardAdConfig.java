/*
 * Holds video reward ad settings mapped by Gson: an on/off switch, a message and a download
 * threshold, with initializers as defaults. isAdEnabled applies the same debug-preference gate and
 * case-insensitive open check as the other ad configs.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

public class RewardAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "open";

    /**
     * Has no initializer, so it stays null when the JSON lacks the key, and toString then prints
     * null.
     */
    @SerializedName("rewardMsg")
    private String rewardMsg;

    /**
     * Defaults to 4 and has no range check, so zero or negative values pass through unchanged.
     */
    @SerializedName("thresholdDownloaded")
    private int thresholdDownloaded = 4;


    public String getRewardMsg() {
        return rewardMsg;
    }

    public int getThresholdDownloaded() {
        return thresholdDownloaded;
    }

    /**
     * if admin ad not enabled
     * if new user protection period
     */
    public boolean isAdEnabled() {

        // The preference is read only when pendingFlag is set, and an unset preference counts as
        // true, leaving ads on.
        if (AppBuildFlags.pendingFlag && !SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
            return false;
        }

        // The switch defaults to open, so ads turn off here only when the JSON supplies some other
        // value.
        if (!"open".equalsIgnoreCase(adSwitch)) {
            return false;
        }


        if (isNewUserProtected()) {
            return false;
        }
        return true;
    }

    // New user protection is currently not enforced.
    public final boolean isNewUserProtected() {
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "Reward config. " +
                "adSwitch: " + adSwitch +
                " rewardMsg: " + rewardMsg +
                " thresholdDownloaded: " + thresholdDownloaded;
    }
}
