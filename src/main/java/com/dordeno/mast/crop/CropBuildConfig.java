/*
 * Build-time constants for the crop package: a release build with debugging off.
 */
package com.dordeno.mast.crop;

public final class CropBuildConfig {

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String PACKAGE_NAME = "com.dordeno.mast.crop";

}
