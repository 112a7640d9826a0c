/*
 * Settings for an ad shown when a template is entered: a string switch, a starting count, a
 * new-user protection window, a display cap and a minimum gap in seconds between ads. isOpen
 * combines a debug-only preference override with the switch and the inherited isPro() check.
 * defaultValue() keeps every field default, so it starts closed.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

public class EnterTemplateAdConfig extends BaseAdConfig {

    /**
     * 广告开关
     */
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    /**
     * 从第N次开始
     */
    private int startFromN = 1;

    /**
     * 用户新注册多少小时保护期
     */
    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection  = 0;

    /**
     * 最多广告展示的次数
     */
    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed  = 500;

    /**
     * 广告之间的最短间隔（秒）
     */
    @SerializedName("minAdStepTime")
    private int minAdStepTime  = 20;

    public static EnterTemplateAdConfig defaultValue() {
        EnterTemplateAdConfig config = new EnterTemplateAdConfig();
        return config;
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getStartFromN() {
        return startFromN;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public long getMinAdStepTimeMillis() {
        // The 1000L literal makes the multiplication use long, so large second values cannot
        // overflow int. The default of 20 gives 20000.
        return minAdStepTime * 1000L;
    }

    public boolean isOpen() {
        // In debug builds the "sp_key_debug_ad" preference can force the ad off. Its default is
        // true, so the switch decides unless that preference was set to false.
        if (AppBuildFlags.IS_DEBUG && !SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
            return false;
        }
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        // Includes adChannel, fbanKey and admobKey inherited from BaseAdConfig, but leaves out
        // minAdStepTime.
        return "EnterTemplateAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", startFromN=" + startFromN +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", maxAdDisplayed=" + maxAdDisplayed +
                ", adChannel='" + adChannel + '\'' +
                ", fbanKey='" + fbanKey + '\'' +
                ", admobKey='" + admobKey + '\'' +
                '}';
    }
}
