/*
 * Parses a JSON config listing model images into three optional arrays, one general, one for men
 * and one for women, plus a gender-detection flag. parse turns a string into a JSONObject and
 * hands it to fromJson, which fills each array from its own key in the same way.
 */
package com.dordeno.mobile.engine.composite.local.event.pre;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelImageConfig2 {
    public boolean enableGenderDetect;
    public ModelImageItem[] modelImageUrls;
    public ModelImageItem[] modelImageManUrls;
    public ModelImageItem[] modelImageWomanUrls;

    /**
     * One array entry; gender is 0 and imageUrl is "" when the JSON element is missing, is not an
     * object, or lacks the key.
     */
    public static class ModelImageItem {
        public int gender;
        public String imageUrl = "";
    }

    /**
     * Returns null for a null or empty string and for any parse failure; otherwise returns
     * fromJson's result.
     */
    public static ModelImageConfig2 parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) return null;
        try {
            return fromJson(new JSONObject(configStr));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * For a non-null object it always returns a config; a missing "enable_gender_detect" gives
     * false.
     */
    public static ModelImageConfig2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        ModelImageConfig2 configModel = new ModelImageConfig2();
        configModel.enableGenderDetect = json.optBoolean("enable_gender_detect");

        JSONArray imageUrlJsonArr = json.optJSONArray("model_image_urls");
        // An absent or empty array leaves the field null rather than a zero-length array, so
        // readers must check for null.
        if (imageUrlJsonArr != null && imageUrlJsonArr.length() > 0) {
            int len = imageUrlJsonArr.length();
            configModel.modelImageUrls = new ModelImageItem[len];
            for (int index = 0; index < len; index++) {
                JSONObject itemJson = imageUrlJsonArr.optJSONObject(index);

                ModelImageItem item = new ModelImageItem();
                // Non-object elements still take their slot with a default item, so indexes match
                // the JSON array, e.g. [{"gender":1}, 5] yields two items, the second with gender
                // 0 and url "".
                if (itemJson != null) {
                    item.gender = itemJson.optInt("gender");
                    item.imageUrl = itemJson.optString("model_image_url", "");
                }
                configModel.modelImageUrls[index] = item;
            }
        }

        // Same item rules as the general list, read from the men's key.
        imageUrlJsonArr = json.optJSONArray("model_image_man_urls");
        if (imageUrlJsonArr != null && imageUrlJsonArr.length() > 0) {
            int len = imageUrlJsonArr.length();
            configModel.modelImageManUrls = new ModelImageItem[len];
            for (int index = 0; index < len; index++) {
                JSONObject itemJson = imageUrlJsonArr.optJSONObject(index);

                ModelImageItem item = new ModelImageItem();
                if (itemJson != null) {
                    item.gender = itemJson.optInt("gender");
                    item.imageUrl = itemJson.optString("model_image_url", "");
                }
                configModel.modelImageManUrls[index] = item;
            }
        }

        // Same item rules again, read from the women's key.
        imageUrlJsonArr = json.optJSONArray("model_image_woman_urls");
        if (imageUrlJsonArr != null && imageUrlJsonArr.length() > 0) {
            int len = imageUrlJsonArr.length();
            configModel.modelImageWomanUrls = new ModelImageItem[len];
            for (int index = 0; index < len; index++) {
                JSONObject itemJson = imageUrlJsonArr.optJSONObject(index);

                ModelImageItem item = new ModelImageItem();
                if (itemJson != null) {
                    item.gender = itemJson.optInt("gender");
                    item.imageUrl = itemJson.optString("model_image_url", "");
                }
                configModel.modelImageWomanUrls[index] = item;
            }
        }
        return configModel;
    }
}
