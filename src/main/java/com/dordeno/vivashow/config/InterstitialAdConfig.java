/*
 * Holds interstitial video ad settings that Gson maps from JSON, with initializers as defaults,
 * and decides whether the ad may run. The switch defaults to open, so ads stay on unless the JSON
 * or the debug preference turns them off.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

public class InterstitialAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "open";

    /**
     * These counts are returned exactly as the JSON gave them, with no range check, so zero or
     * negative values pass through.
     */
    @SerializedName("thresholdVideoWatched")
    private int thresholdVideoWatched = 5;

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 0;

    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed = 3;


    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public int getThresholdVideoWatched() {
        return thresholdVideoWatched;
    }

    /**
     * if admin ad not enabled
     * if new user protection period
     */
    public boolean isAdEnabled() {

        // Same debug gate as the other ad configs: the preference is read only when pendingFlag is
        // set, and unset it counts as true.
        if (AppBuildFlags.pendingFlag && !SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
            return false;
        }

        // The comparison ignores case, so OPEN passes, while null or any other word disables the
        // ad.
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
        // Lists every field on one line, for logging.
        return "Interstitial config. " +
                "adSwitch: " + adSwitch +
                " thresholdVideoWatched: " + thresholdVideoWatched +
                " hourNewUserProtection: " + hourNewUserProtection +
                " maxAdDisplayed: " + maxAdDisplayed;
    }
}
