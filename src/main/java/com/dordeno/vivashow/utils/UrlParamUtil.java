package com.dordeno.vivashow.utils;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParamUtil {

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
            e.printStackTrace();
        }
        return map;
    }
}
