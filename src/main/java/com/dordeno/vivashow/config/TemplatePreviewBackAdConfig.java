/*
 * Configures the ad shown on return from preview: a switch, a new-user protection window in hours,
 * a maximum ad count, and whether the ad shows before or after the play progress, chosen by
 * SHOW_FRONT_PROGRESS or SHOW_AFTER_PROGRESS. isOpen layers a debug-only preference override over
 * the remote switch and the inherited isPro check.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

/**
 * 预览返回广告
 */
public class TemplatePreviewBackAdConfig extends BaseAdConfig{

    //广告在播放进度之前
    public static final int SHOW_FRONT_PROGRESS = 0;
    //广告在播放进度之后
    public static final int SHOW_AFTER_PROGRESS = 1;


    //单局广告总开关,默认为关闭
    @SerializedName(value = "adSwitch")
    private String adSwitch = "close";

    //新用户保护时长（单位：小时）, 默认为0
    @SerializedName(value = "hourNewUserProtection")
    private int hourNewUserProtection = 0;

    //最大广告次数
    @SerializedName(value = "maxAdDisplayed")
    private int maxAdDisplayed = 10;

    @SerializedName(value = "showAdPosition")
    private int showAdPosition = SHOW_FRONT_PROGRESS;

    /**
     * defaultValue and testValue both return a plain new instance, so all their values come from
     * the field initializers.
     */
    public static TemplatePreviewBackAdConfig defaultValue() {

        TemplatePreviewBackAdConfig value = new TemplatePreviewBackAdConfig();
        return value;

    }

    /**
     * 测试数据
     */
    public static TemplatePreviewBackAdConfig testValue() {

        TemplatePreviewBackAdConfig value = new TemplatePreviewBackAdConfig();

        return value;

    }

    public boolean isOpen() {
        // In debug builds the preference "sp_key_debug_ad" set to false turns the ad off, while an
        // absent preference counts as true and leaves the remote switch in charge. In other builds
        // the preference is not read at all.
        if (AppBuildFlags.DEBUG && !SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
            return false;
        }
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }


    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public int getShowAdPosition() {
        return showAdPosition;
    }

    @Override
    public String toString() {
        // adChannel is inherited from BaseAdConfig.
        return "TemplatePreviewBackAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", maxAdDisplayed=" + maxAdDisplayed +
                ", adChannel='" + adChannel + '\'' +
                ", showAdPosition='" + showAdPosition + '\'' +
                '}';
    }
}
