/*
 * Reads a transparent-mask flag and an integer point list from JSON. parse handles the string step
 * and returns null on empty or malformed input, while fromJson builds the config from an object.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransparentMaskConfig {
    public boolean enableTransparentMask;
    /**
     * Stays null when "points" is absent or empty; otherwise it has one entry per JSON element.
     */
    public int[] points;

    public static TransparentMaskConfig parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) return null;
        try {
            JSONObject json = new JSONObject(configStr);
            return fromJson(json);
        } catch (Throwable e) {
            return null;
        }
    }

    public static TransparentMaskConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        TransparentMaskConfig transparentMaskConfig = new TransparentMaskConfig();
        // A missing key gives false.
        transparentMaskConfig.enableTransparentMask = json.optBoolean("enable_transparent_mask");

        JSONArray pointsJsonArr = json.optJSONArray("points");
        if (pointsJsonArr != null && pointsJsonArr.length() > 0) {
            int len = pointsJsonArr.length();
            transparentMaskConfig.points = new int[len];
            for (int index = 0; index < len; index++) {
                // Elements that cannot be read as an int become 0, so ["3", "x", 7] gives [3, 0,
                // 7].
                transparentMaskConfig.points[index] = pointsJsonArr.optInt(index);
            }
        }
        return transparentMaskConfig;
    }
}
