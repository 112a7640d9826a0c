/*
 * Holds fixed build constants: release build type, debugging off, and the application identifier.
 */
package com.selterel.library.gallery;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selterel.library.gallery";
  public static final String BUILD_TYPE = "release";
}
