/*
 * Holds fixed flags for the googleplay release build; DEBUG is false, parsed at class
 * initialization rather than written as a literal.
 */
package com.privatra.status.video.edit.feature_xyt;

/**
 * Build constants of the feature module.
 */
public final class FeatureBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "dorsazo.status.video.maker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
}
