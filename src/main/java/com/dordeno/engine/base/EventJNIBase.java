/*
 * Loads the native library when the class is initialized and exposes a native check for OpenCL
 * support. A load failure is caught and printed, so initialization still succeeds, but calling the
 * native method afterwards throws UnsatisfiedLinkError.
 */
package com.dordeno.engine.base;

public class EventJNIBase {
    private static final String TAG = "EventJNIBase";

    static {
        try {
            System.loadLibrary("XYAIBackendUtilsJni");
        } catch (Throwable e) {
            e.printStackTrace();
            new StringBuilder().append("e = ").append(e.getMessage());
        }
    }

    public static native boolean IsSupportOpenCL();

}
