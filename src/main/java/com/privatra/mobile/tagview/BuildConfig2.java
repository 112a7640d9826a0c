package com.privatra.mobile.tagview;

/**
 * Build constants of the tag view module.
 */
public final class BuildConfig2 {
  /**
   * Boolean.parseBoolean(null) returns false, so DEBUG is false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.privatra.mobile.tagview";
  public static final String BUILD_TYPE = "release";
}
