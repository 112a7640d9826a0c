/*
 * Compile-time constants describing the release, non-debug build of the perf inspector library
 * package.
 */
package com.dordeno.mobile.component.perf.inspector;

/** Automatically generated file. DO NOT MODIFY */
public final class PerfInspectorBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.mobile.component.perf.inspector";

  public static final String BUILD_TYPE = "release";
}
