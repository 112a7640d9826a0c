/*
 * Holds fixed build constants for the library: debug switched off, its package name, the release
 * build type, and version code and name.
 */
package com.dordeno.mobile.component.oss.ali;

/**
 * 阿里云oss各种常量的配置。
 */
public final class OssBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.mobile.component.oss.ali";
    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
