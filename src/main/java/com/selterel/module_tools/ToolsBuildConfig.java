/*
 * Build constants for the tools module: application id, release build type and debugging off.
 */
package com.selterel.module_tools;

public final class ToolsBuildConfig {
  public static final String APPLICATION_ID = "com.selterel.module_tools";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
