/*
 * Fixed build constants: debugging off, a release build type and this module's application id.
 */
package com.dordeno.vivashow.home;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.vivashow.home";
  public static final String BUILD_TYPE = "release";
}
