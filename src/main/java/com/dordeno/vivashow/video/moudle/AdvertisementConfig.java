/*
 * Wraps a list of Advertisement entries for Gson deserialization, reading it from whichever of two
 * module-code keys appears in the JSON.
 */
package com.dordeno.vivashow.video.moudle;

import com.google.gson.annotations.SerializedName;
import com.dordeno.vivashow.video.bean.Advertisement;

import java.io.Serializable;
import java.util.List;

public class AdvertisementConfig implements Serializable {
    
    public static final String MODELCODE_AD_SPLASH = "62008";
    public static final String MODELCODE_AD_PLAY = "62007";

    /**
     * Gson reads the list from key 62007 or from the alternate key 62008. If both keys are present
     * the last one read wins, and if neither is present getConfig returns null.
     */
    @SerializedName(value = MODELCODE_AD_PLAY,alternate = MODELCODE_AD_SPLASH)
    private List<Advertisement> adConfig;


    public List<Advertisement> getConfig() {
        return adConfig;
    }
}
