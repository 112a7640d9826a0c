/*
 * Compile-time build constants fixed for the db module's release build.
 */
package com.selterel.garvotia.db;

public final class DbBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.garvotia.db";
    public static final String BUILD_TYPE = "release";
}
