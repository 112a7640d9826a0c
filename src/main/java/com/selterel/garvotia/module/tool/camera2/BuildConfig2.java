/*
 * Fixed build constants for this module, set for a non-debug release build.
 */
package com.selterel.garvotia.module.tool.camera2;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.garvotia.module.tool.camera2";
    public static final String BUILD_TYPE = "release";
}
