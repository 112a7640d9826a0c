/*
 * Build constants for the setting module: a release build with debugging turned off.
 */
package com.dordeno.vivashow.setting;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.vivashow.setting";
  public static final String BUILD_TYPE = "release";
}
