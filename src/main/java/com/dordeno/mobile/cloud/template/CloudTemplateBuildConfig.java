/*
 * Build-time constants for the cloud template package: a release build with debugging off.
 */
package com.dordeno.mobile.cloud.template;

public final class CloudTemplateBuildConfig {

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String PACKAGE_NAME = "com.dordeno.mobile.cloud.template";
}
