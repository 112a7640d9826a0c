/*
 * Top-level rule definition holding type, rule and remark strings, an output width and height, a
 * pretreatment type, and the nested ProcessRule. parse turns one JSON string into this whole tree
 * in a single call.
 */
package com.dordeno.mobile.engine.composite.local.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 规则配置
 */
public class SceneRule {

    public String type = "universal";
    public String rule = "";
    public String remark = "";
    public int width = 720;
    public int height = 1280;
    public String pretreatmentType = "";
    public ProcessRule processRule;

    /**
     * Empty text returns null at once; malformed JSON is swallowed and also yields null.
     */
    public static SceneRule parse(String sceneRuleDefine) {
        if (TextUtils.isEmpty(sceneRuleDefine)) {

            return null;
        }
        SceneRule result = null;
        try {
            JSONObject jsonObject = new JSONObject(sceneRuleDefine);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static SceneRule fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SceneRule sceneRule = new SceneRule();
        sceneRule.type = json.optString("type", "universal");
        sceneRule.rule = json.optString("rule", "");
        sceneRule.remark = json.optString("remark", "");
        sceneRule.width = json.optInt("width", 720);
        sceneRule.height = json.optInt("height", 1280);
        sceneRule.pretreatmentType = json.optString("pretreatment_type", "");
        // processRule is null when process_rule is missing or not an object, because
        // ProcessRule.fromJson returns null for a null argument.
        sceneRule.processRule = ProcessRule.fromJson(json.optJSONObject("process_rule"));

        return sceneRule;
    }

}
