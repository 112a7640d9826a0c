/*
 * Compile-time constants for a release build: debug is off, with the application id and build
 * type.
 */
package com.selterel.garvotia.music.fragment;

public final class MusicBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.garvotia.music.fragment";
    public static final String BUILD_TYPE = "release";
}
