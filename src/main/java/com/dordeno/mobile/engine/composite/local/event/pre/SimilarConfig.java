/*
 * Holds a top-N count and an array of named model images, read from the image_similar_event text.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimilarConfig {
    public int topN;
    /**
     * Null when model_image_urls is missing or empty; otherwise there is one entry per array
     * element.
     */
    public SimilarModel[] modelImages;

    public static SimilarConfig parse(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        SimilarConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(source);
            result = fromJson(jsonObject);
        } catch (Throwable e) {
        }
        return result;
    }

    public static SimilarConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SimilarConfig config = new SimilarConfig();
        // top_n has no fallback, so an absent key gives 0.
        config.topN = json.optInt("top_n");
        JSONArray modelArray = json.optJSONArray("model_image_urls");
        if (modelArray != null && modelArray.length() > 0) {
            int size = modelArray.length();
            config.modelImages = new SimilarModel[size];
            for (int i = 0; i < size; i++) {

                // A non-object element still gets a SimilarModel with an empty name and URL, so
                // modelImages never holds null entries and its length always equals the JSON
                // array's length.
                JSONObject mObj = modelArray.optJSONObject(i);
                SimilarModel model = new SimilarModel();
                if (mObj != null) {
                    model.name = mObj.optString("name", "");
                    model.url = mObj.optString("model_image_url", "");
                }
                config.modelImages[i] = model;
            }
        }
        return config;
    }

    public static class SimilarModel {
        public String name = "";
        public String url = "";
    }
}
