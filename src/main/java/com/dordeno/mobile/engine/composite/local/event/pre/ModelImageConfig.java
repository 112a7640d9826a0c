/*
 * Holds a model image URL and an order value from the image_change_event text.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class ModelImageConfig {

    public String url = "";
    public int order;

    public static ModelImageConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        ModelImageConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static ModelImageConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ModelImageConfig config = new ModelImageConfig();
        config.url = json.optString("model_image_url", "");
        // image_order falls back to 0, as does a value that cannot be read as a number; the URL
        // falls back to an empty string.
        config.order = json.optInt("image_order", 0);
        return config;
    }
}
