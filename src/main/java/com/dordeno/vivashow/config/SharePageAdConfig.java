/*
 * Share-page ad settings: a switch, a new-user protection period in hours (24 by default) and a
 * display cap (3 by default). isOpen needs an "open" switch, in any case, and isPro() returning
 * false.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

public class SharePageAdConfig extends BaseAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "close"; //open 显示广告 close
    /**
     * 新用户保护时长（小时）
     */
    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 24;
    /**
     * 展示的次数
     */
    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed = 3;

    public static SharePageAdConfig defaultValue() {
        return new SharePageAdConfig();
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    /**
     * Returned as stored, with no bounds applied here, so zero or negative values reach callers
     * unchanged.
     */
    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    @Override
    public String toString() {
        return "HomeRewardAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", maxAdDisplayed=" + maxAdDisplayed +
                '}';
    }
}
