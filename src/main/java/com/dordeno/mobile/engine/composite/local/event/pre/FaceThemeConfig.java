/*
 * Holds theme URLs chosen by gender and by regional group, plus a detection-type code and two
 * flags, all read from a JSON object. Every URL falls back to an empty string when its key is
 * absent, so callers test for emptiness rather than null. detectType falls back to 0 and both
 * flags to false. HeadEvent builds this from image_cartoon_event.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class FaceThemeConfig {
    /**
     * 人脸检测方式
     */
    public int detectType;
    public String themeUrl = "";
    public String manThemeUrl = "";
    public String womanThemeUrl = "";
    public String manEuroThemeUrl = "";
    public String manAfricaThemeUrl = "";
    public String manAsiaThemeUrl = "";
    public String manIndiaThemeUrl = "";
    public String manOtherThemeUrl = "";
    public String womanEuroThemeUrl = "";
    public String womanAfricaThemeUrl = "";
    public String womanAsiaThemeUrl = "";
    public String womanIndiaThemeUrl = "";
    public String womanOtherThemeUrl = "";

    public boolean enableUseMask;
    public boolean enableNewVersion;

    /**
     * Returns null for empty or unparseable text.
     */
    public static FaceThemeConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        FaceThemeConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static FaceThemeConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FaceThemeConfig config = new FaceThemeConfig();
        config.enableUseMask = json.optBoolean("enable_use_mask");
        config.enableNewVersion = json.optBoolean("enable_new_version");
        config.detectType = json.optInt("detect_type");
        config.themeUrl = json.optString("theme_url", "");
        config.manThemeUrl = json.optString("man_theme_url", "");
        config.womanThemeUrl = json.optString("woman_theme_url", "");
        // Keys must match these literals exactly; any other spelling in the payload leaves the
        // field empty.
        config.manEuroThemeUrl = json.optString("man_euro_themem_url", "");
        config.manAfricaThemeUrl = json.optString("man_africa_theme_url", "");
        config.manAsiaThemeUrl = json.optString("man_asia_theme_url", "");
        config.manIndiaThemeUrl = json.optString("man_india_theme_url", "");
        config.manOtherThemeUrl = json.optString("man_other_theme_url", "");
        config.womanEuroThemeUrl = json.optString("woman_euro_themem_url", "");
        config.womanAfricaThemeUrl = json.optString("woman_africa_theme_url", "");
        config.womanAsiaThemeUrl = json.optString("woman_asia_theme_url", "");
        config.womanIndiaThemeUrl = json.optString("woman_india_theme_url", "");
        config.womanOtherThemeUrl = json.optString("woman_other_theme_url", "");
        return config;
    }
}
