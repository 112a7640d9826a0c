/*
 * Holds fixed build values for the saver module: a release, non-debug build and its library
 * package name.
 */
package com.dordeno.vivashow.moudle_saver;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.vivashow.moudle_saver";
  public static final String BUILD_TYPE = "release";
}
