package com.selterel.garvotia.tool.download;

/**
 * Fixed release constants. DEBUG is always false here.
 */
public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selterel.garvotia.tool.download";
  public static final String BUILD_TYPE = "release";
}
