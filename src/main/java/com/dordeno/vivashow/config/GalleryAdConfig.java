/*
 * Gallery ad switch, closed by default. isOpen is true only for an "open" value, in any case,
 * while isPro() is false.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

public class GalleryAdConfig extends BaseAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "close"; //open 显示广告 close

    public static GalleryAdConfig defaultValue() {
        return new GalleryAdConfig();
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }
}
