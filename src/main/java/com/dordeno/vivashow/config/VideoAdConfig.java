/*
 * Maps one integer layout type for video ads from JSON, defaulting to 0.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

public class VideoAdConfig {

    @SerializedName("adLayoutType")
    private int adLayoutType = 0;

    public int getAdLayoutType() {
        return adLayoutType;
    }
}
