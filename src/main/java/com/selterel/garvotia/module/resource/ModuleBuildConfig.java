/*
 * Holds fixed build constants for this module: debugging off, its application ID, and the release
 * build type.
 */
package com.selterel.garvotia.module.resource;

public final class ModuleBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.garvotia.module.resource";
    public static final String BUILD_TYPE = "release";
}
