/*
 * Wraps one private SharedPreferences file and copies string sets both in and out, because
 * SharedPreferences does not allow a set it returns to be modified.
 */
package com.dordeno.mobile.component.facecache.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: one SharedPreferences file of the face cache (the scanned folders).
 */
public class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores a copy of the set, so later changes of the caller's set are not written through. */
    public void putStringSet(String key, Set<String> values) {
        // Locking on the caller's set stops any writer that also locks on it from changing it
        // during the copy.
        synchronized (values) {
            // apply writes to disk asynchronously and reports no failure.
            preferences.edit().putStringSet(key, new HashSet<>(values)).apply();
        }
    }

    /** A copy of the stored set, or defValues when the key is absent. */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> stored = preferences.getStringSet(key, null);
        return stored == null ? defValues : new HashSet<>(stored);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
