/*
 * Parses one preprocessing data source: ordering, duration and feature flags, optional
 * image-alignment and anchor settings, and an ordered array of HeadEvent steps. fromJson fills
 * scalars with the org.json opt readers, so absent keys fall back to defaults instead of throwing.
 * It builds the two nested settings objects only when their keys hold objects, and hands each
 * process_events entry to HeadEvent.fromJson. ProcessRule builds these from its
 * process_event_data_sources array.
 */
package com.dordeno.mobile.engine.composite.local.event;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreprocessEvent {

    /**
     * 排序
     */
    public int index = 1;
    /**
     * 时长
     */
    public int durationMs = -1;
    /**
     * 人脸检测
     */
    public boolean enableFaceDetect;
    /**
     * 是否复用图片
     */
    public boolean enableImageReuse;
    /**
     * 图片复用类型
     */
    public int imageReuseType = 1;
    /**
     * 不支持裁剪
     */
    public boolean disableCropImage;
    /**
     * 不使用遮罩
     */
    public boolean disableUseMask;

    public boolean enableImageAlign;
    public HeadSetting imageAlign;

    public boolean enableAnchor;
    public AnchorConfig anchor;

    /**
     * Null when process_events is missing or empty, never a zero-length array; an entry is null
     * when its array element is not a JSON object.
     */
    public HeadEvent[] processEvents;

    public static PreprocessEvent parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        PreprocessEvent result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Defaults match the field initializers except image_reuse_type: when that key is absent it
     * falls back to -1, while a directly constructed instance holds 1.
     */
    public static PreprocessEvent fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PreprocessEvent config = new PreprocessEvent();
        config.index = json.optInt("index", 1);
        config.durationMs = json.optInt("duration_ms", -1);
        config.enableFaceDetect = json.optBoolean("enable_face_detect");
        config.enableImageReuse = json.optBoolean("enable_image_reuse");
        config.imageReuseType = json.optInt("image_reuse_type", -1);
        config.disableCropImage = json.optBoolean("disable_crop_image");
        config.disableUseMask = json.optBoolean("disable_use_mask");
        config.enableImageAlign = json.optBoolean("enable_image_align");
        // imageAlign stays null unless image_align is an object; enableImageAlign is read
        // separately, so the flag can be true while no settings exist.
        JSONObject sCnfig = json.optJSONObject("image_align");
        if (sCnfig != null) {
            config.imageAlign = new HeadSetting();
            config.imageAlign.type = sCnfig.optInt("type", 1);
            config.imageAlign.targetHeadSize = sCnfig.optInt("target_head_size", 200);
            config.imageAlign.targetWidth = sCnfig.optInt("target_width", 720);
            config.imageAlign.targetHeight = sCnfig.optInt("target_height", 1280);
        }

        config.enableAnchor = json.optBoolean("enable_anchor");
        // anchor is likewise built only from an object value; x and y default to 0 and the head
        // size to 200.
        JSONObject aConfig = json.optJSONObject("anchor");
        if (aConfig != null) {
            config.anchor = new AnchorConfig();
            config.anchor.x = aConfig.optInt("x");
            config.anchor.y = aConfig.optInt("y");
            config.anchor.targetHeadSize = aConfig.optInt("target_head_size", 200);
        }
        JSONArray eventArray = json.optJSONArray("process_events");
        if (eventArray != null && eventArray.length() > 0) {
            int size = eventArray.length();
            config.processEvents = new HeadEvent[size];
            // Array order is kept, so processEvents[i] matches the i-th JSON element.
            for (int i = 0; i < size; i++) {
                config.processEvents[i] = HeadEvent.fromJson(eventArray.optJSONObject(i));
            }
        }
        return config;
    }

    /**
     * Alignment target whose fromJson defaults equal these initializers; for example, an empty
     * image_align object gives type 1, head size 200 and a 720 by 1280 target.
     */
    public static class HeadSetting {
        public int type = 1;
        /**
         * 目标人脸大小
         */
        public int targetHeadSize = 200;
        public int targetWidth = 720;
        public int targetHeight = 1280;
    }

    public static class AnchorConfig {
        public int x;
        public int y;
        public int targetHeadSize = 200;
    }
}
