/*
 * Eager singleton that forwards every read and write to PrefUtils with the context from
 * ContextHolder. The context is fetched on each call, so it tracks the currently held context, and
 * no values are cached here.
 */
package com.privatra.jallarix.common;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;

/**
 * The engine modules' preferences, kept in the app's default preferences file (see PrefUtils).
 */
public class AppPreferences {
    /**
     * Created at class load; the class holds no fields of its own, so one shared instance serves
     * all callers.
     */
    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defValue) {
        return PrefUtils.getString(ContextHolder.getContext(), key, defValue);
    }

    public void putString(String key, String value) {
        PrefUtils.putString(ContextHolder.getContext(), key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return PrefUtils.getBoolean(ContextHolder.getContext(), key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        PrefUtils.putBoolean(ContextHolder.getContext(), key, value);
    }

    /**
     * Alias of setBoolean, so both names write the same key through PrefUtils.putBoolean.
     */
    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        return PrefUtils.getInt(ContextHolder.getContext(), key, defValue);
    }

    public void putInt(String key, int value) {
        PrefUtils.putInt(ContextHolder.getContext(), key, value);
    }
}
