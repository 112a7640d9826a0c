package com.selterel.mobile.engineapi;

/**
 * Fixed build constants for the engineapi module: DEBUG is false and BUILD_TYPE is release.
 */
public final class EngineApiBuildConfig {
  public static final String PACKAGE_NAME = "com.selterel.mobile.engineapi";
  /**
   * Is the build a debug build?
   */
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
