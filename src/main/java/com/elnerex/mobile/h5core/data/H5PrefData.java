/*
 * Implements H5Data with a private SharedPreferences file per name. The file is opened with the
 * container's context, so that context must be available before construction.
 */
package com.elnerex.mobile.h5core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5core.env.H5Environment;

/** H5Data kept in the preferences file "h5_data_<name>". */
public class H5PrefData implements H5Data {
    private final SharedPreferences prefs;

    public H5PrefData(String name) {
        prefs = H5Environment.getContext().getSharedPreferences("h5_data_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public void set(String key, String value) {
        // apply writes in the background, and a get on the same object right away already sees the
        // new value.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String get(String key) {
        // A missing key reads as null.
        return prefs.getString(key, null);
    }

    @Override
    public String remove(String key) {
        // The old value is read before removal, so the caller gets it, or null if the key was
        // absent.
        String value = get(key);
        prefs.edit().remove(key).apply();
        return value;
    }

    @Override
    public boolean has(String key) {
        return prefs.contains(key);
    }
}
