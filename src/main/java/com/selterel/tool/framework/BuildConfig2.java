package com.selterel.tool.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig2 {
    /**
     * These stay release values whatever AppBuildFlags.reportedFlag is at runtime.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.tool.framework";
    public static final String BUILD_TYPE = "release";
}
