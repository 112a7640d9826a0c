/*
 * Carries one rectangle flag for a head-segment step, parsed from the JSON text that HeadEvent
 * takes from image_head_segment_event.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class HeadRectangleConfig {

    public boolean enableRectangle;

    /**
     * Returns null for empty or malformed text; an object without enable_rectangle gives false.
     */
    public static HeadRectangleConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        HeadRectangleConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static HeadRectangleConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        HeadRectangleConfig config = new HeadRectangleConfig();
        config.enableRectangle = json.optBoolean("enable_rectangle");
        return config;
    }
}
