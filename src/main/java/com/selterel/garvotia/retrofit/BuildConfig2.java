/*
 * Fixed constants for a release build: debug off, with this package as the application id.
 */
package com.selterel.garvotia.retrofit;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.garvotia.retrofit";
    public static final String BUILD_TYPE = "release";
}
