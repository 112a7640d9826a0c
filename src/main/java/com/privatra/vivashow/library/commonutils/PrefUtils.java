/*
 * Wraps one SharedPreferences file, named after the package with the suffix "_preferences" as
 * PreferenceManager names its default file, and adds Gson-backed object storage on any
 * SharedPreferences passed in. Every getter passes the caller's default through unchanged. Every
 * setter opens an editor and commits with apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the app's default SharedPreferences file (the one SharedPrefsUtil also uses).
 */
public class PrefUtils {

    public static SharedPreferences getPrefs(Context context) {
        // For example, package "a.b" gives the file "a.b_preferences".
        return getPrefs(context, context.getPackageName() + "_preferences");
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        // Going through the application context means any Context passed in, even an Activity,
        // reaches the same file. MODE_PRIVATE limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() returns before the disk write, but a read right after already sees the new
        // value, because the in-memory map is updated first.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
        // The returned set belongs to SharedPreferences, so callers must copy it before changing
        // it or the stored value can go wrong.
        return getPrefs(context).getStringSet(key, defValue);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        getPrefs(context).edit().putStringSet(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public static Map<String, ?> getAll(Context context) {
        // Returns every key and value in the file, each value keeping its stored type (String,
        // Boolean, Integer, Long, Float or a String set).
        return getPrefs(context).getAll();
    }

    /**
     * Objects are kept as Gson JSON; a missing or unreadable value gives null.
     */
    public static <T> T getObject(SharedPreferences prefs, String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        try {
            // A new Gson is made for each call. Malformed text and type mismatches both throw
            // inside the try and end up as null.
            return json == null ? null : new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putObject(SharedPreferences prefs, String key, Object value) {
        // toJson(null) stores the text "null", which getObject later parses back to null.
        prefs.edit().putString(key, new Gson().toJson(value)).apply();
    }
}
