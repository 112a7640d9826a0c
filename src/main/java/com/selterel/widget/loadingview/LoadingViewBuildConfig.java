/*
 * Build constants for the loading-view library: a release build with debugging off, no flavor,
 * version code 2 and version name 0.8.0.
 */
package com.selterel.widget.loadingview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class LoadingViewBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.selterel.widget.loadingview";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.8.0";
}
