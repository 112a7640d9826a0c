/*
 * Holds home-screen reward ad settings that Gson fills from JSON, with the field initializers as
 * defaults for absent keys. It converts the stored durations to milliseconds and decides whether
 * the ad may run. The decision checks a debug preference, then the switch text, then the
 * protection check, which never blocks.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

public class HomeRewardAdConfig {

    /**
     * Ads are off by default, and only a value equal to open, ignoring case, turns them on.
     */
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 24;

    @SerializedName("effectiveTime")
    private int effectiveTime = 24;

    @SerializedName("noticeText")
    private String noticeText = "Watching a short video for a better Clipster experience with 1500 mins ADs-Free!!!\n";


    /**
     * Gives an instance with every field at its default, so the switch stays closed.
     */
    public static HomeRewardAdConfig create() {
        return new HomeRewardAdConfig();
    }

    /**
     * Treats effectiveTime as minutes: the default 24 gives 1000 × 60 × 24 = 1,440,000 ms, and the
     * 1000L literal makes the product a long.
     */
    public long getEffectiveTimeMillis() {
        return 1000L * 60 * effectiveTime;
    }

    /**
     * Treats the value as hours in int arithmetic: 24 gives 86,400,000 ms, and the result fits in
     * an int only up to 596 hours.
     */
    public int getNewUserProtectionMillis() {
        return hourNewUserProtection * 60 * 60 * 1000;
    }

    public String getNoticeText() {
        return noticeText;
    }

    /**
     * if admin ad not enabled
     * if new user protection period
     */
    public boolean isAdEnabled() {


        // Only builds with pendingFlag set read the preference, which defaults to true, so an
        // unset preference leaves ads on.
        if (AppBuildFlags.pendingFlag && !SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
            return false;
        }

        // A null adSwitch also fails here, because equalsIgnoreCase returns false for null.
        if (!"open".equalsIgnoreCase(adSwitch)) {
            return false;
        }

        if (isNewUserProtected()) {
            return false;
        }

        return true;
    }

    /**
     * New user protection period, currently not enforced.
     */
    public final boolean isNewUserProtected() {
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "HomeRewardAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", effectiveTime=" + effectiveTime +
                ", noticeText='" + noticeText + '\'' +
                '}';
    }
}
