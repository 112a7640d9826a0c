/*
 * Reads a project id and a model id from JSON, falling back to "" for each missing key. parse
 * returns null for an empty or malformed string; fromJson returns null only for a null object.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProjectModelConfig {
    public String projectId = "";
    public String modelId = "";

    /**
     * Any exception from building the JSONObject is swallowed and turned into null.
     */
    public static ProjectModelConfig parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) return null;
        try {
            JSONObject json = new JSONObject(configStr);
            return fromJson(json);
        } catch (Throwable e) {
            return null;
        }
    }

    public static ProjectModelConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        ProjectModelConfig projectModelConfig = new ProjectModelConfig();
        projectModelConfig.projectId = json.optString("project_id", "");
        projectModelConfig.modelId = json.optString("model_id", "");
        return projectModelConfig;
    }
}
