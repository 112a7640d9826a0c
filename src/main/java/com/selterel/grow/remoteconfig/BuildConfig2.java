/*
 * Build-time constants for the remote config library: a release build with debug off.
 */
package com.selterel.grow.remoteconfig;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selterel.grow.remoteconfig";
  public static final String BUILD_TYPE = "release";
}
