/*
 * Fixed build constants for this library: a release build with debugging turned off.
 */
package com.selterel.library.widget;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selterel.library.widget";
  public static final String BUILD_TYPE = "release";
}
