/*
 * Holds one rate, read from the image_sky_segment_event text of a HeadEvent.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class SkySegmentConfig {

    public double rate = 0.1;

    public static SkySegmentConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        SkySegmentConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static SkySegmentConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SkySegmentConfig config = new SkySegmentConfig();
        // Falls back to 0.1 when rate is absent or not numeric, the same as the initializer; empty
        // text still makes parse return null.
        config.rate = json.optDouble("rate", 0.1);
        return config;
    }
}
