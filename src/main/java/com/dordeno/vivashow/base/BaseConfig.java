/*
 * Holds fixed build constants: debug off, the package name and a release build type.
 */
package com.dordeno.vivashow.base;

public final class BaseConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dordeno.vivashow.base";
  public static final String BUILD_TYPE = "release";
}
