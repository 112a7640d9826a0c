/*
 * Compile-time constants describing a release, non-debug build of this library package.
 */
package com.dordeno.mobile.component.facecache;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.mobile.component.facecache";
    public static final String BUILD_TYPE = "release";
}
