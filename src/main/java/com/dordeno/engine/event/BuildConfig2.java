/*
 * Holds constant build settings: a release build with DEBUG off, version name 1.0 and version code
 * 1.
 */
package com.dordeno.engine.event;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.engine.event";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
