/*
 * Holds app-open ad settings mapped by @SerializedName keys. The switch defaults to "close", so
 * defaultValue() returns a config whose isOpen() is false. The remaining values are exposed only
 * through getters.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppOpenAdConfig extends BaseAdConfig implements Serializable {

    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 0;

    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed = 2;

    @SerializedName("minBackgroundTime")
    private int minBackgroundTime = 3;

    public static AppOpenAdConfig defaultValue() {
        AppOpenAdConfig config = new AppOpenAdConfig();
        return config;
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public int getMinBackgroundTime() {
        return minBackgroundTime;
    }

    /**
     * The match ignores case, so "OPEN" or "Open" also enable it. A null switch, or true from the
     * inherited isPro(), keeps it closed.
     */
    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        // Prints only this class's fields, not the inherited ones.
        return "AppOpenAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", maxAdDisplayed=" + maxAdDisplayed +
                ", minBackgroundTime=" + minBackgroundTime +
                '}';
    }
}
