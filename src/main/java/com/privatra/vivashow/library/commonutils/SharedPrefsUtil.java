/*
 * Static shortcuts to PrefUtils for code that has no Context at hand. Each call fetches the
 * context from ContextHolder and passes the key and default straight through, so values land in
 * the same file that PrefUtils uses by default. The object helpers can also target a named file,
 * which PrefUtils.getPrefs resolves to a SharedPreferences.
 */
package com.privatra.vivashow.library.commonutils;

import com.dynamicload.framework.util.ContextHolder;

/**
 * PrefUtils on the application context, for callers without a Context.
 */
public class SharedPrefsUtil {

    public static String getString(String key, String defValue) {
        // The context is looked up afresh on every call; none is kept here.
        return PrefUtils.getString(ContextHolder.getContext(), key, defValue);
    }

    public static void putString(String key, String value) {
        PrefUtils.putString(ContextHolder.getContext(), key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefUtils.getBoolean(ContextHolder.getContext(), key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefUtils.putBoolean(ContextHolder.getContext(), key, value);
    }

    public static int getInt(String key, int defValue) {
        return PrefUtils.getInt(ContextHolder.getContext(), key, defValue);
    }

    public static void putInt(String key, int value) {
        PrefUtils.putInt(ContextHolder.getContext(), key, value);
    }

    public static long getLong(String key, long defValue) {
        return PrefUtils.getLong(ContextHolder.getContext(), key, defValue);
    }

    public static void putLong(String key, long value) {
        PrefUtils.putLong(ContextHolder.getContext(), key, value);
    }

    public static boolean contains(String key) {
        return PrefUtils.contains(ContextHolder.getContext(), key);
    }

    public static void remove(String key) {
        PrefUtils.remove(ContextHolder.getContext(), key);
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        // Reads from the default file, the same one the plain getters and setters use.
        return PrefUtils.getObject(PrefUtils.getPrefs(ContextHolder.getContext()), key, clazz);
    }

    /**
     * Reads an object kept in the preferences file named spName.
     */
    public static <T> T getObject(String spName, String key, Class<T> clazz) {
        // spName is used as the file name itself. A value written with putObject("cfg", "k", v)
        // reads back with getObject("cfg", "k", V.class).
        return PrefUtils.getObject(PrefUtils.getPrefs(ContextHolder.getContext(), spName), key, clazz);
    }

    public static void putObject(String spName, String key, Object value) {
        // The value is stored as Gson JSON text under key and committed with apply().
        PrefUtils.putObject(PrefUtils.getPrefs(ContextHolder.getContext(), spName), key, value);
    }
}
