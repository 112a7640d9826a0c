/*
 * Holds the SDK's preferences file and derives the first-launch flag from a marker stored in it;
 * AppInfo.appContext must be set before use.
 */
package com.garrato.analysis.mobile.ub.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrato.analysis.mobile.ub.util.AppInfo;

/**
 * The analytics SDK's own preferences.
 */
public class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();
    private static final String KEY_LAUNCHED = "launched";
    private Boolean firstLaunch;

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    SharedPreferences prefs() {
        return AppInfo.appContext.getSharedPreferences("kaka_analysis", Context.MODE_PRIVATE);
    }

    /** True in the first process that runs the SDK after install, false in every later one. */
    public synchronized boolean isFirstLaunch() {
        // The flag is computed once per process: the marker is written at once, but the cached
        // answer keeps later calls returning true.
        if (firstLaunch == null) {
            firstLaunch = !prefs().getBoolean(KEY_LAUNCHED, false);
            prefs().edit().putBoolean(KEY_LAUNCHED, true).apply();
        }
        return firstLaunch;
    }
}
