/*
 * Each call asks the platform or the process environment afresh; nothing is cached.
 */
package com.privatra.jallarix.common;

import android.os.Environment;

/**
 * The device's storage roots: the primary (built-in) one and, where the system names one, the
 * secondary (removable) one.
 */
public class StorageInfo {

    public static String getPrimaryStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getSecondaryStoragePath() {
        // Null when the process environment does not define this variable.
        return System.getenv("SECONDARY_STORAGE");
    }
}
