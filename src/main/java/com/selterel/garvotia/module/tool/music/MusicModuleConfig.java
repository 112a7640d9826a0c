/*
 * Holds fixed build constants for the music module: debug off, its application id and the release
 * build type.
 */
package com.selterel.garvotia.module.tool.music;

public final class MusicModuleConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.garvotia.module.tool.music";
    public static final String BUILD_TYPE = "release";
}
