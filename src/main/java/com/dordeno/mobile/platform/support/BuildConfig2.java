/*
 * Fixed constants for a release build of this module: debugging off, plus its application id and
 * version.
 */
package com.dordeno.mobile.platform.support;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.mobile.platform.support";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
