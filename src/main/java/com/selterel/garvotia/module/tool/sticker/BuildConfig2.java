/*
 * Build constants for the sticker module: release build type, with the debug flag off.
 */
package com.selterel.garvotia.module.tool.sticker;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selterel.garvotia.module.tool.sticker";
  public static final String BUILD_TYPE = "release";
}
