/*
 * Constants naming this module's package and marking its build as release with debug switched off.
 */
package com.selterel.garvotia.module.tool.camera;

public final class CameraModuleInfo {
	public static final String packageName = "com.selterel.garvotia.module.tool.camera";

	public static final String buildType = "release";

	public static final boolean isDebug = false;	
}
