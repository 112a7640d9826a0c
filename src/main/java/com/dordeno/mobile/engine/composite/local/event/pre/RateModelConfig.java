/*
 * Reads a rate and a model image url from JSON. parse returns null for empty or malformed input,
 * and fromJson fills defaults for missing keys.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class RateModelConfig {
    /**
     * 0.5 is both the field default and the fallback fromJson uses when "rate" is absent or not a
     * number.
     */
    public double rate = 0.5;
    public String modelImageUrl = "";

    public static RateModelConfig parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) return null;
        try {
            JSONObject json = new JSONObject(configStr);
            return fromJson(json);
        } catch (Throwable e) {
            return null;
        }
    }

    public static RateModelConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        RateModelConfig rateModelConfig = new RateModelConfig();
        rateModelConfig.rate = json.optDouble("rate", 0.5);
        rateModelConfig.modelImageUrl = json.optString("model_image_url", "");
        return rateModelConfig;
    }
}
