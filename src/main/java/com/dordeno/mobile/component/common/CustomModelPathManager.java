/*
 * Stores one directory string per AI type in private shared preferences, through a lazily created
 * singleton. init must run before the other calls; until it does, reads give "" and saves are
 * dropped.
 */
package com.dordeno.mobile.component.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The downloaded model directory kept for each AI type (so a restart loads it again).
 */
public class CustomModelPathManager {
    private static final String PREF_NAME = "ve_ai_custom_model_path";
    private static final String KEY_PREFIX = "custom_model_path_";
    /**
     * volatile makes the double-checked creation publish a fully built instance.
     */
    private static volatile CustomModelPathManager instance;
    private SharedPreferences prefs;

    public static CustomModelPathManager getInstance() {
        if (instance == null) {
            synchronized (CustomModelPathManager.class) {
                if (instance == null) {
                    instance = new CustomModelPathManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Only the first non-null context counts. Its application context is kept, so no activity
        // is held.
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    /** The kept directory of aiType; "" when none is kept. */
    public synchronized String getCustomModelPath(int aiType) {
        // Keys are the prefix plus the type; for example, type 3 reads "custom_model_path_3".
        return prefs == null ? "" : prefs.getString(KEY_PREFIX + aiType, "");
    }

    /** Keeps path for aiType; an empty path forgets it. */
    public synchronized void savePath(int aiType, String path) {
        if (prefs == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            // apply() writes to disk in the background, while the new value is readable at once
            // from the same preferences.
            prefs.edit().remove(KEY_PREFIX + aiType).apply();
        } else {
            prefs.edit().putString(KEY_PREFIX + aiType, path).apply();
        }
    }
}
