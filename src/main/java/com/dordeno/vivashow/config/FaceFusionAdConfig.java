/*
 * Remote switch for face-fusion ads. adSwitch defaults to "open", and isOpen needs that value, in
 * any case, together with isPro() returning false.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

public class FaceFusionAdConfig extends BaseAdConfig {

    @SerializedName("adSwitch")
    private String adSwitch = "open"; //open 显示广告 close

    public static FaceFusionAdConfig defaultValue() {
        return new FaceFusionAdConfig();
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        return "FaceFusionAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                '}';
    }
}
