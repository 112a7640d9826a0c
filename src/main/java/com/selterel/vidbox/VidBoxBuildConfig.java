/*
 * Constants for the vidbox package, marking a release build with DEBUG off.
 */
package com.selterel.vidbox;

public final class VidBoxBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.selterel.vidbox";
  public static final String BUILD_TYPE = "release";
}
