/*
 * Holds compile-time constants for the release build of this library module. DEBUG is a constant
 * false.
 */
package com.dordeno.mobile.component.ai.common;

public final class AiCommonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.mobile.component.ai.common";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
