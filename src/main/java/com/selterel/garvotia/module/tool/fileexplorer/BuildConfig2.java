/*
 * Fixed build constants for this module: a release build with debug off, plus the module's
 * application id.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selterel.garvotia.module.tool.fileexplorer";
  public static final String BUILD_TYPE = "release";
}
