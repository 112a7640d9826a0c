/*
 * Build constants for the shortlink module, fixed to a release build with DEBUG false.
 */
package com.selterel.mobile.shortlink;

public final class ShortLinkBuildConfig {
  public static final String APPLICATION_ID = "com.selterel.mobile.shortlink";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
