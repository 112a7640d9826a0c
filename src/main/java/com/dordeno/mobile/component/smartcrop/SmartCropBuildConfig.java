/*
 * Holds compile-time constants for this library's release build: debug off, package name, build
 * type, version code and version name.
 */
package com.dordeno.mobile.component.smartcrop;

public final class SmartCropBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.mobile.component.smartcrop";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
