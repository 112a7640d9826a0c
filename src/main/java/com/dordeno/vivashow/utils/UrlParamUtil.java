package com.dordeno.vivashow.utils;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParamUtil {

    /** The fields of a URL query ("a=1&b=x%20y"), decoded; a name without '=' maps to "". */
    public static HashMap<String, String> toMap(String query) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        // Splits on the first '=' of each pair, so "a=b=c" maps a to "b=c"; a later duplicate name
        // overwrites an earlier one.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder also turns '+' into a space.
                map.put(java.net.URLDecoder.decode(name, "UTF-8"), java.net.URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed percent escape keeps that pair's raw, undecoded text rather than
                // dropping it.
                map.put(name, value);
            }
        }
        return map;
    }

    public static HashMap<String, String> parseTodoFields(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new HashMap<>();
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String todoContent = jsonObject.optString("todoContent");
            String todoCode = jsonObject.optString("todoCode");
            map.put("todoCode", todoCode);
            map.put("todoContent", todoContent);
        } catch (JSONException e) {
            // Invalid JSON leaves the map empty.
            e.printStackTrace();
        }
        return map;
    }
}
