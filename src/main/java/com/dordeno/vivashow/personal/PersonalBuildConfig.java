/*
 * Compile-time constants for the personal module, fixed to a non-debug release build.
 */
package com.dordeno.vivashow.personal;

public final class PersonalBuildConfig {
    public static final boolean isDebug = false;
    public static final String packageName = "com.dordeno.vivashow.personal";
    public static final String buildType = "release";
}
