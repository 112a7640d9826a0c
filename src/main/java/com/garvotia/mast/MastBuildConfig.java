/*
 * Build constants for this library: a release build with debugging off, plus its package name.
 */
package com.garvotia.mast;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class MastBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.garvotia.mast";
  public static final String BUILD_TYPE = "release";
}
