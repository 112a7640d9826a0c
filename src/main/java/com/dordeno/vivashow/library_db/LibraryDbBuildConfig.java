/*
 * Compile-time build constants for the database library: a release build, debugging off.
 */
package com.dordeno.vivashow.library_db;

public final class LibraryDbBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.vivashow.library_db";
  public static final String BUILD_TYPE = "release";
}
