/*
 * Holds one model image URL parsed from the image_deep_merge_event text.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class ModelUrlConfig {
    public String url = "";

    public static ModelUrlConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        ModelUrlConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Returns null only for a null object; otherwise an absent model_image_url leaves url empty.
     */
    public static ModelUrlConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ModelUrlConfig config = new ModelUrlConfig();
        config.url = json.optString("model_image_url", "");
        return config;
    }
}
