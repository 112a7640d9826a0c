/*
 * Build constants for the resource module: its application id, a release build type and debugging
 * off.
 */
package com.selterel.module_resource;

public final class ResourceBuildConfig {
  public static final String APPLICATION_ID = "com.selterel.module_resource";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
