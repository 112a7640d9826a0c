/*
 * Reads the stored previous-version string through the shared AppPreferences, giving an empty
 * string when the key is absent or has been cleared.
 */
package com.privatra.jallarix.common;

import android.content.Context;

/**
 * The app version that ran before this one, as the app stored it under "pref_apk_last_version"
 * (StorageCacheManager clears the key once its old-version cleanup has run).
 */
public class AppVersionUtils {
    public static final String PREF_LAST_VERSION = "pref_apk_last_version";

    public static String getPreviousVersion(Context context) {
        return AppPreferences.getInstance().getString(PREF_LAST_VERSION, "");
    }
}
