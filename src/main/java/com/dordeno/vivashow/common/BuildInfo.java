/*
 * Compile-time build constants, which javac inlines, so code using them must be recompiled after a
 * change.
 */
package com.dordeno.vivashow.common;

public final class BuildInfo {
    public static final boolean DEBUG         = false;
    public static final String  BUILD_TYPE    = "release";
    public static final String  PACKAGE_NAME  = "com.dordeno.vivashow.common";
}
