/*
 * Wraps a list of template entries read from the "templates" JSON array, each holding an appkey
 * and a ttid. The default value holds an empty list.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudForceMakeConfig implements Serializable {

    private static final long serialVersionUID = 5499129618096848675L;

    @SerializedName("templates")
    private List<TemplateItem> templateItems = new ArrayList<>();

    public static CloudForceMakeConfig getDefaultValue() {
        CloudForceMakeConfig config = new CloudForceMakeConfig();

        return config;
    }

    public List<TemplateItem> getTemplateItems() {
        // Returns the stored list itself, so changes a caller makes to it change this config.
        return templateItems;
    }

    public static class TemplateItem implements Serializable {
        /**
         * Public mutable fields, read from the "appkey" and "ttid" keys.
         */
        @SerializedName("appkey")
        public String appkey;

        @SerializedName("ttid")
        public String ttid;
    }
}
