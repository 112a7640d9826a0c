package com.selterel.module.app.fragment;

/** App constant class. */
public final class AppConstants {

  /** Build type. */
  public static final String buildType = "release";
  /** Package name of this module. */
  public static final String packageName = "com.selterel.module.app.fragment";
  /** Whether the app is built in debug. */
  public static final boolean isDebug = false;

}
