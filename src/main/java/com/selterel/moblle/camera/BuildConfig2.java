/*
 * Compile-time constants that mark a non-debug release build and its application id.
 */
package com.selterel.moblle.camera;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selterel.moblle.camera";
  public static final String BUILD_TYPE = "release";
}
