/*
 * Keeps a process-wide set of the native library names that loaded, so System.loadLibrary runs at
 * most once for each success. Both methods lock the class, so the set is never read while it is
 * being changed.
 */
package com.dordeno.mobile.soloader;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the native libraries of the AI components once each, by name. A library that is not
 * there (this build ships none) is reported and left unloaded: the components' own checks then
 * treat the algorithm as unavailable.
 */
public class QSoLoader {
    private static final String TAG = "QSoLoader";
    private static final Set<String> loaded = new HashSet<>();

    /** @return true when the library is (now) loaded */
    public static synchronized boolean loadLibrary(Context context, String libName) {
        if (loaded.contains(libName)) {
            return true;
        }
        try {
            System.loadLibrary(libName);
            loaded.add(libName);
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "loadLibrary " + libName + " failed: " + e.getMessage());
            return false;
        }
    }

    public static synchronized boolean isLoaded(String libName) {
        return loaded.contains(libName);
    }
}
