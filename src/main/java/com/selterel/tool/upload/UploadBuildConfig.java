/*
 * Fixed build constants for this library: a release build with DEBUG false.
 */
package com.selterel.tool.upload;

public final class UploadBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selterel.tool.upload";
  public static final String BUILD_TYPE = "release";
}
