/*
 * Wraps Gson parsing and serialization so that empty input, null input and any Gson failure all
 * return null instead of throwing. fromJson handles plain classes, fromJsonType handles generic
 * types through a TypeToken, and toJson goes the other way. Each call builds a fresh Gson.
 */
package com.selterel.grow.remoteconfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {

    public static <T> T fromJson(String jsonValue, Class<T> cls) {
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            T t = gson.fromJson(jsonValue, cls);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the raw TypeToken's Type, so the result type T is unchecked and is fixed only by the
     * caller's assignment.
     */
    public static <T> T fromJsonType(String jsonValue, TypeToken typeToken) {
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            T t = gson.fromJson(jsonValue, typeToken.getType());
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
