// Stand-in for com.facebook.FacebookSdk (Facebook SDK, a host-talking SDK): records that it was initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    public static synchronized void sdkInitialize(Context applicationContext) {
        // Only sets the flag; the real SDK also runs its own setup here.
        initialized = true;
    }

    /** Initialises, then tells the callback. */
    public static synchronized void sdkInitialize(Context applicationContext, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public interface InitializeCallback {
        void onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
