/*
 * Build-time constants for the link package: a release build with debugging off, version code 1,
 * named 1.0.
 */
package com.dordeno.mediasource.link;

public final class LinkBuildConfig {

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String PACKAGE_NAME = "com.dordeno.mediasource.link";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
