/*
 * Both fields are volatile static state, so a listener or switch set on one thread is seen by
 * other threads without locking.
 */
package com.privatra.jallarix.common;

/**
 * The engine runtime's switch and the listener that hears its results; AppFramework turns it on
 * at start.
 */
public class MagicSdk {
    private static volatile ResultListener resultListener;
    private static volatile boolean enabled;

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
