/*
 * Remote settings for the HD export ad: an on/off switch and an export quality type.
 * getExportHdType supplies a default from the SIM country when the server sends no positive type.
 * isFreeExportHd tests that resolved type for 4. Unlike the other ad configs, isOpen does not
 * consult isPro().
 */
package com.dordeno.vivashow.config;

import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.dordeno.vivashow.utils.SimCardUtil;

/**
 * 高清导出功能的广告
 */
public class HdExportAdConfig extends BaseAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "close"; //open 显示广告 close
    /**
     * 导出清晰度类型，4: 免广告 HD
     */
    @SerializedName("exportHdType")
    private int exportHdType;

    public static HdExportAdConfig defaultValue() {
        return new HdExportAdConfig();
    }

    public int getExportHdType() {
        // Zero means the field was not sent. For example, a SIM with country code "IN" gives 3,
        // and any other or unknown country gives 1.
        if (exportHdType <= 0) {//默认值
            if ("IN".equals(SimCardUtil.getSimCountryCode(ContextHolder.getContext()))) {
                return 3;
            }
            return 1;
        }
        return exportHdType;
    }

    public boolean isFreeExportHd() {
        return getExportHdType() == 4;
    }

    public boolean isOpen() {
        if (AppBuildFlags.DEBUG) {//debug 版本 可调试
            if (!SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
                return false;
            }
        }
        return "open".equalsIgnoreCase(adSwitch);
    }

    @Override
    public String toString() {
        return "HdExportAdConfig{" +
                "adSwitch =" + adSwitch + "exportHdType='" + exportHdType +
                '}';
    }
}
