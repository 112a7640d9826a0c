/*
 * Holds a single model image URL parsed from the image_merge_event text.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class MergeConfig {
    public String url = "";

    public static MergeConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        MergeConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static MergeConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MergeConfig config = new MergeConfig();
        // url is read from model_image_url; a missing key gives an empty string, not null.
        config.url = json.optString("model_image_url", "");
        return config;
    }
}
