/*
 * Holds a list of crop items, each pairing a ttid string with a cropLevel int, bound to the JSON
 * key "templates" through Gson @SerializedName; the default instance has an empty list.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VvcCropStyleConfig implements Serializable {

    /**
     * Declares the version that Java serialization checks when reading back an instance; changing
     * it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 331346430220552740L;

    @SerializedName("templates")
    private List<CropItem> templateItems = new ArrayList<>();

    public static VvcCropStyleConfig getDefaultValue() {
        VvcCropStyleConfig value = new VvcCropStyleConfig();
        return value;
    }

    public List<CropItem> getCropItems() {
        // Returns the list itself, not a copy.
        return templateItems;
    }

    public static class CropItem implements Serializable {

        @SerializedName("ttid")
        public String ttid;
        @SerializedName("cropLevel")
        public int cropLevel;
    }
}
