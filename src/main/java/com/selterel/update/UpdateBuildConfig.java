/*
 * Constants for the update package, marking a release build with DEBUG off.
 */
package com.selterel.update;

public final class UpdateBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.selterel.update";
  public static final String BUILD_TYPE = "release";
}
