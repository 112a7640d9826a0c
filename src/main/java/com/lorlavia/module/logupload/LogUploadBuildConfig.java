/*
 * Fixed build constants for the log upload module: debug off, release build type, package name.
 */
package com.lorlavia.module.logupload;

public final class LogUploadBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.lorlavia.module.logupload";
  public static final String BUILD_TYPE = "release";
}
