/*
 * Switch and popup texts for ads on ordinary templates. isOpen needs an "open" switch, in any
 * case, and isPro() returning false.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

/**
 * 普通模板  加广告  逻辑
 */
public class NormalTemplateADConfig extends BaseAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "close"; //open 显示广告 close

    @SerializedName(value = "noticeText")
    private String noticeText = "Template hot, quickly unlock use it!\n";

    @SerializedName(value = "createText")
    private String createText = "Use";

    /**
     * Boxed Integer, so a null stored value makes getPopShow return null; otherwise the default is
     * 0.
     */
    @SerializedName(value = "popShow")
    private Integer popShow = 0;

    public static NormalTemplateADConfig defaultValue() {
        return new NormalTemplateADConfig();
    }

    public String getCreateText() {
        return createText;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    public Integer getPopShow() {
        return popShow;
    }

}
