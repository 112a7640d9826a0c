/*
 * Compile-time constants for this module's build: debug off, release build type, and its
 * application id.
 */
package com.selterel.garvotia.module.tool.template;

public final class TemplateBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selterel.garvotia.module.tool.template";
  public static final String BUILD_TYPE = "release";
}
