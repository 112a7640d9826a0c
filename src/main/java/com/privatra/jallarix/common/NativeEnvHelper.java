/*
 * Only the first call with a non-null context takes effect; later calls keep the values already
 * stored.
 */
package com.privatra.jallarix.common;

import android.content.Context;

/**
 * The video engine's native environment: set up once before the engine loads, keeping the
 * application context and the folder the app's native libraries are installed in.
 */
public class NativeEnvHelper {
    private static Context appContext;
    private static String nativeLibraryDir;

    public static synchronized void init(Context context) {
        if (appContext != null || context == null) {
            return;
        }
        // Keeps the application context so that a passed Activity is not held. Falls back to the
        // given context when no application context is returned.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        nativeLibraryDir = appContext.getApplicationInfo().nativeLibraryDir;
    }
}
