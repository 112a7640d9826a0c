/*
 * Holds fixed build constants: debugging off, release build type and the package name.
 */
package com.dordeno.videoplayer;

public final class AppConfig {
	public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";
	public static final String PACKAGE_NAME = "com.dordeno.videoplayer";
}
