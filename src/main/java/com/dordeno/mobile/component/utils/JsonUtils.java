/*
 * Reads one top-level value from a JSON text and folds every failure into an empty string, so
 * callers never see an exception or null.
 */
package com.dordeno.mobile.component.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * The value under key in a JSON object text, as a string (a nested object as its JSON text);
     * "" when the text is empty or not an object, or the key is absent.
     */
    public static String parseString(String json, String key) {
        // Null and empty text both return here before parsing.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            // A number comes back as text, e.g. {"n":3} with key n gives "3".
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
