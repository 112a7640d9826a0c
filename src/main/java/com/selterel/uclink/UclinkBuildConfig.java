/*
 * Fixed build constants for this library: a release build with DEBUG false.
 */
package com.selterel.uclink;

public final class UclinkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selterel.uclink";
  public static final String BUILD_TYPE = "release";
}
