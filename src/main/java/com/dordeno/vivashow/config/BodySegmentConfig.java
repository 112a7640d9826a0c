/*
 * Carries one string switch for body segmentation; it defaults to "open", so getDefaultValue()
 * returns an enabled config.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 身体分割服务
 */
public class BodySegmentConfig implements Serializable {

    private static final long serialVersionUID = 1065863338358612722L;

    @SerializedName("openSwitch")
    private String openSwitch = "open";


    public static BodySegmentConfig getDefaultValue() {
        return new BodySegmentConfig();
    }


    public String getOpenSwitch() {
        return openSwitch;
    }

    public boolean isOpen() {
        // The match is exact and case-sensitive, so "Open" or a null switch both give false.
        return "open".equals(openSwitch);
    }


    public void setOpenSwitch(String openSwitch) {
        this.openSwitch = openSwitch;
    }
}
