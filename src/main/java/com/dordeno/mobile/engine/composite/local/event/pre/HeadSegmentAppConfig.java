/*
 * Reads a head type code and an anchor point index from the JSON text under
 * image_head_segment_app_event.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class HeadSegmentAppConfig {
    public int headType = 0;
    public int anchorPointIndex = 93;

    public static HeadSegmentAppConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        HeadSegmentAppConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Absent keys keep the same values as the initializers, 0 and 93, so parsed and directly
     * constructed instances agree; empty or malformed text still makes parse return null.
     */
    public static HeadSegmentAppConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        HeadSegmentAppConfig config = new HeadSegmentAppConfig();
        config.headType = json.optInt("head_type", 0);
        config.anchorPointIndex = json.optInt("anchor_point_index", 93);
        return config;
    }
}
