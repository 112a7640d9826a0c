/*
 * Fixed build constants for the application id and build type; DEBUG is false, and
 * ProjectConstants.DEBUG_FLAG copies that value.
 */
package com.lorlavia.mobile.project;

public final class BuildConfig2 {
    public static final String APPLICATION_ID = "com.lorlavia.mobile.project";

    public static final String BUILD_TYPE = "release";
    public static final boolean  DEBUG = false;
}
