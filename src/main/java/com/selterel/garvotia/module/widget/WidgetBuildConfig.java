/*
 * Compile-time constants for the widget module build: debug off, release build type, and its
 * application id.
 */
package com.selterel.garvotia.module.widget;

public final class WidgetBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selterel.garvotia.module.widget";
  public static final String BUILD_TYPE = "release";
}
