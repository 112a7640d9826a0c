/*
 * Compile-time build constants: a release, non-debug build with no flavor, version code -1 and an
 * empty version name.
 */
package com.dordeno.engine.component.enginebasic;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.engine.component.enginebasic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  /**
   * Deprecated duplicate that holds the same value as APPLICATION_ID.
   */
  @Deprecated
  public static final String APPLICATION_ID_ALT = "com.dordeno.engine.component.enginebasic";
}
