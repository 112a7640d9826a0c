/*
 * Holds two flags for a human-segment step, rectangle output and transparent mask, parsed from the
 * text of image_human_segment_event.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class HumanSegmentConfig {

    public boolean enableRectangle;
    public boolean enableTransparentMask;

    public static HumanSegmentConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        HumanSegmentConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Both flags default to false when absent, so {} yields a config with everything off, while
     * parse on empty text yields null instead.
     */
    public static HumanSegmentConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        HumanSegmentConfig config = new HumanSegmentConfig();
        config.enableRectangle = json.optBoolean("enable_rectangle");
        config.enableTransparentMask = json.optBoolean("enable_transparent_mask");
        return config;
    }
}
