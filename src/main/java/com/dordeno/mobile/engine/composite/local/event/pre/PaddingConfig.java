/*
 * Holds a crop type, a target width and height, a padding type and a padding flag, parsed from the
 * image_crop_event text.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class PaddingConfig {
    /**
     * 裁剪方式
     */
    public int type;
    public int width = 720;
    public int height = 1280;
    /**
     * 填充类型
     */
    public int paddingType = 3;
    public boolean enablePadding;

    public static PaddingConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        PaddingConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Absent keys fall back to 0 for type, 720 by 1280 for the size, 3 for the padding type and
     * false for the flag, matching the initializers, so {} and new PaddingConfig() hold the same
     * values.
     */
    public static PaddingConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PaddingConfig config = new PaddingConfig();
        config.type = json.optInt("type");
        config.width = json.optInt("width", 720);
        config.height = json.optInt("height", 1280);
        config.enablePadding = json.optBoolean("enable_padding");
        config.paddingType = json.optInt("padding_type", 3);
        return config;
    }
}
