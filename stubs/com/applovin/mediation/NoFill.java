// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): no ad network is reachable from here, so every load answers "no fill" on the main thread.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class NoFill implements MaxError {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public int getCode() {
        return NO_FILL;
    }

    @Override
    public String getMessage() {
        return "No fill";
    }
}
