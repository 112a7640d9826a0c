/*
 * Fixed build values for this library: a release build type, its package name, debugging off, and
 * version 1 named "1.0".
 */
package com.dordeno.mobile.platform.device;

public final class DeviceConstants {
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.dordeno.mobile.platform.device";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
