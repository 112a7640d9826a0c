/*
 * Compile-time build constants fixed for the music module's release build.
 */
package com.selterel.garvotia.module.music;

public final class MusicBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.garvotia.module.music";
    public static final String BUILD_TYPE = "release";
}
