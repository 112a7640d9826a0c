/*
 * Reads typed values from a page's Bundle parameters and a JS call's JSONObject without throwing.
 * A null container, a null or absent key, or a value that cannot be converted all give the
 * caller's default. Every Bundle reader first checks contains, then converts what bundle.get
 * returns, accepting either the native type or its text form.
 */
package com.elnerex.mobile.h5core.util;

import android.os.Bundle;

import org.json.JSONObject;

/** Null-safe reads of page parameters (Bundle) and JS params (JSONObject). */
public final class H5Utils {
    private H5Utils() {
    }

    public static boolean contains(Bundle bundle, String key) {
        return bundle != null && key != null && bundle.containsKey(key);
    }

    public static String getString(Bundle bundle, String key) {
        // An absent key or a null value gives the empty string, not null.
        return getString(bundle, key, "");
    }

    /** A non-string value is given as its text. */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (!contains(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        // A key stored with a null value counts as missing; other types use their text, so an int
        // 5 gives "5".
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (!contains(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = (String) value;
            // Case is ignored, so "Yes" and "TRUE" both give true; any other text, such as "1",
            // falls through to the default.
            if ("true".equalsIgnoreCase(s) || "YES".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "NO".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (!contains(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            // Numbers are truncated toward zero, so a stored 3.9 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // Text must be a whole number after trimming: " 42 " gives 42, while "12.5" or a null
            // value (read as "null") throws and returns the default.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double getDouble(Bundle bundle, String key, double defaultValue) {
        if (!contains(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }
}
