package com.selterel.mobile.engine;

/**
 * Fixed build constants for this module: DEBUG is false and BUILD_TYPE is release.
 */
public final class EngineBuildConfig {
  public static final String PACKAGE_NAME = "com.selterel.mobile.engine";
  /**
   * Is the build a debug build?
   */
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
