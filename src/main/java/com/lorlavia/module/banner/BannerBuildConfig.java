/*
 * Fixed build constants for the banner module: debug off, release build type, package name.
 */
package com.lorlavia.module.banner;

public final class BannerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.lorlavia.module.banner";
  public static final String BUILD_TYPE = "release";
}
