/*
 * Carries a single rectangle flag, parsed from the image_hair_segment_event text of a HeadEvent.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class RectangleConfig {

    public boolean enableRectangle;

    public static RectangleConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        RectangleConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * An object lacking enable_rectangle gives false; only a null object gives null.
     */
    public static RectangleConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RectangleConfig config = new RectangleConfig();
        config.enableRectangle = json.optBoolean("enable_rectangle");
        return config;
    }
}
