/*
 * Compile-time build constants for the common utilities library: a release build with debugging
 * off.
 */
package com.dordeno.vivashow.library.commonutils;

public final class CommonUtilsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.vivashow.library.commonutils";
  public static final String BUILD_TYPE = "release";
}
