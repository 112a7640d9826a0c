/*
 * Parses the process_rule object of a scene: an image count, an alignment flag, a post-processing
 * type code and name, an image type, and an array of PreprocessEvent data sources built in order
 * by PreprocessEvent.fromJson. SceneRule.fromJson calls fromJson here with its nested object.
 */
package com.dordeno.mobile.engine.composite.local.event;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessRule {

    public int imageNumber = 1;
    /**
     * 人脸对齐
     */
    public boolean enableImageAdaptAlign;

    /**
     * 后处理规则类型
     */
    public int videoPostType = 1;
    public String videoPostRuleTypeName = "UNIVERSAL";
    /**
     * 图片处理类型
     */
    public int imageType;

    public PreprocessEvent[] eventDataSources;


    /**
     * Returns null for empty or malformed text.
     */
    public static ProcessRule parse(String sceneRuleDefine) {
        if (TextUtils.isEmpty(sceneRuleDefine)) {
            return null;
        }
        ProcessRule result = null;
        try {
            JSONObject jsonObject = new JSONObject(sceneRuleDefine);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static ProcessRule fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ProcessRule rule = new ProcessRule();
        rule.imageNumber = json.optInt("image_number", 1);
        rule.enableImageAdaptAlign = json.optBoolean("enable_image_adapt_align");
        // image_type has no fallback, so an absent key gives 0.
        rule.imageType = json.optInt("image_type");
        rule.videoPostType = json.optInt("video_post_type", 1);
        rule.videoPostRuleTypeName = json.optString("video_post_rule_type", "UNIVERSAL");
        // eventDataSources stays null when the array is missing or empty; non-object elements
        // become null entries.
        JSONArray eventArray = json.optJSONArray("process_event_data_sources");
        if (eventArray != null && eventArray.length() > 0) {
            int size = eventArray.length();
            rule.eventDataSources = new PreprocessEvent[size];
            for (int i = 0; i < size; i++) {
                rule.eventDataSources[i] = PreprocessEvent.fromJson(eventArray.optJSONObject(i));
            }
        }
        return rule;
    }
}
