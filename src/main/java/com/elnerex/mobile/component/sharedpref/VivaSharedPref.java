/*
 * Each instance wraps one named SharedPreferences file; reads go straight to it, and each write
 * commits a single key.
 */
package com.elnerex.mobile.component.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IVivaSharedPref over the platform SharedPreferences file of the given name.
 */
public class VivaSharedPref implements IVivaSharedPref {
    private final SharedPreferences prefs;

    private VivaSharedPref(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static IVivaSharedPref newInstance(Context context, String name) {
        // MODE_PRIVATE limits the file to this app. Instances created with the same name share the
        // same underlying preferences.
        return new VivaSharedPref(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public void setString(String key, String value) {
        // apply writes to memory at once, so an immediate getString sees the new value, while the
        // disk write happens asynchronously and returns no failure.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
