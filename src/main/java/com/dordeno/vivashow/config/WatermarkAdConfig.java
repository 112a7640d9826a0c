/*
 * Controls the rewarded ad offered for removing the watermark, plus its dialog text. isOpen
 * follows the same rule as the preview-back ad. In debug builds, the "sp_key_debug_ad" preference
 * set to false forces it off. Otherwise the switch must read "open" ignoring case and the
 * inherited isPro must be false.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

/**
 * 去水印激励广告配置
 */
public class WatermarkAdConfig extends BaseAdConfig {

    //广告开关，默认关闭
    @SerializedName(value = "adSwitch")
    private String adSwitch = "close";
    //弹框文案
    private String dialogText = "";

    public static WatermarkAdConfig defaultValue() {
        return new WatermarkAdConfig();
    }

    //弹框文案
    public String getRewardDialogText() {
        // Defaults to an empty string, not null, when nothing sets it.
        return dialogText;
    }

    public boolean isOpen() {
        if (AppBuildFlags.DEBUG && !SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
            return false;
        }
        //非会员
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        // Only adSwitch is printed; dialogText and the inherited fields are left out.
        return "WatermarkAdConfig{" +
                "adSwitch='" + adSwitch + '}';
    }
}
