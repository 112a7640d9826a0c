/*
 * Settings for unlocking Pro templates by watching an ad: the switch, popup texts, the template
 * ids covered, the unlock duration and several display flags. isOpen combines a debug-only local
 * override, the remote switch and isPro(). Each string flag is compared, ignoring case, against a
 * single literal, so any other value gives the opposite result.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 纯看广告，模板免费版本
 */
public class ProTemplateADConfig extends BaseAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "close"; //open 显示广告 close

    @SerializedName(value = "noticeText")
    private String noticeText = "Watch a video to unlock this template\n";

    @SerializedName(value = "createText")
    private String createText = "unlock to use";

    @SerializedName(value = "getProText")
    private String getProText = "Get Pro";

    /**
     * Null when not sent. It is read through getTempList, which substitutes an empty list.
     */
    @SerializedName(value = "tempList")
    private List<String> tempList;

    //限时
    @SerializedName(value = "effectiveTime")
    private int effectiveTime = 120; //以秒为单位


    /**
     * Only "B" turns needRearLocalPro on. The default "A" and any other value leave it off.
     */
    @SerializedName("rearLocalProPop")
    private String rearLocalProPop = "A";


    //模板标签icon是否隐藏
    @SerializedName("hideTagIcon")
    private String hideTagIcon = "show"; //hide为隐藏

    //PRO按钮是否显示
    @SerializedName("showProBtn")
    private String showProBtn = "show";


    public static ProTemplateADConfig defaultValue() {
        return new ProTemplateADConfig();
    }

    /**
     * Fixed values for local testing: switch open, six template ids and a 2-second unlock window.
     */
    public static ProTemplateADConfig testValue() {
        ProTemplateADConfig config = new ProTemplateADConfig();
        config.adSwitch = "open";
        config.createText = "开搞";
        config.noticeText = "这个是PRO 模板，得先看个广告才能用";
        String[] array = new String[]{
                "0x010000000008030E",
                "0x010010000000034B",
                "0x01000000000802F6",
                "0x040070000000006E",
                "0x0100000000080313",
                "0x01000000000801F2"};
        config.tempList = Arrays.asList(array);
        config.effectiveTime = 2;
        return config;
    }

    public String getCreateText() {
        return createText;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public boolean isOpen() {
        // In debug builds, a stored false under sp_key_debug_ad forces ads off. A missing key
        // counts as true, so the remote switch then decides.
        if (AppBuildFlags.DEBUG) {//debug 版本 可调试
            if (!SharedPrefsUtil.getBoolean("sp_key_debug_ad", true)) {
                return false;
            }
        }
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    //看广告解锁，限时免费，pro 模板
    public int getEffectiveTime() {
        return effectiveTime;
    }

    public long getEffectiveTimeMillis() {
        return (long) effectiveTime * 1000;
    }


    @NonNull
    public List<String> getTempList() {
        return tempList == null ? new ArrayList<String>() : tempList;
    }

    @Override
    public String toString() {
        return "ProTemplateADConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", createText='" + createText + '\'' +
                ", tempList=" + tempList +
                ", effectiveTime=" + effectiveTime +
                '}';
    }

    public boolean needRearLocalPro() {
        return "B".equalsIgnoreCase(rearLocalProPop);
    }

    public String getGetProText() {
        return getProText;
    }

    public boolean isHideTemplateIcon() {
        return "hide".equalsIgnoreCase(hideTagIcon);
    }


    public boolean showProButton() {
        return "show".equalsIgnoreCase(showProBtn);
    }
}
