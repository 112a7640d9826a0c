/*
 * One static timestamp is shared by all callers, so a tap accepted anywhere blocks taps everywhere
 * for the interval.
 */
package com.privatra.vivashow.library.commonutils;

import android.os.SystemClock;

/**
 * Drops repeated taps: isFastClick is true when the last accepted click is less than the interval
 * ago (500 ms by default).
 */
public class ClickUtils {
    public static long lastClickTime = 0;

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // Rejected taps do not move the timestamp, so the window counts from the last accepted
        // tap.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
