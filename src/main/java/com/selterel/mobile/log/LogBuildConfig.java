/*
 * Build constants for the log module, fixed to a release build with DEBUG false.
 */
package com.selterel.mobile.log;

public final class LogBuildConfig {
  public static final String APPLICATION_ID = "com.selterel.mobile.log";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
