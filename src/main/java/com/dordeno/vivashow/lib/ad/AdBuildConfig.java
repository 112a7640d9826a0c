/*
 * Fixed compile-time constants for the ad library's release build.
 */
package com.dordeno.vivashow.lib.ad;

public final class AdBuildConfig {
  public static final boolean IS_DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.dordeno.vivashow.lib.ad";
  public static final String BUILD_TYPE = "release";
}
