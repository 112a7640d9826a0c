/*
 * Holds a rate and a transparent-mask flag, read from the image_clothing_segment_event text of a
 * HeadEvent.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class MaskRateConfig {
    public double rate = 0.05;
    public boolean enableTransparentMask;

    public static MaskRateConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        MaskRateConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static MaskRateConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MaskRateConfig config = new MaskRateConfig();
        // optDouble falls back to 0.05 when rate is absent or cannot be read as a number, matching
        // the initializer; an integer such as 1 reads as 1.0.
        config.rate = json.optDouble("rate", 0.05);
        config.enableTransparentMask = json.optBoolean("enable_transparent_mask");
        return config;
    }
}
