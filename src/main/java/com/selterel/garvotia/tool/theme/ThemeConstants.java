package com.selterel.garvotia.tool.theme;

/**
 * Build configuration constants of this module.
 */
public final class ThemeConstants {

    public static final String PACKAGE_NAME = "com.selterel.garvotia.tool.theme";

    /**
     * Constant false alongside BUILD_TYPE "release", so checks on DEBUG take the non-debug path.
     */
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

}
