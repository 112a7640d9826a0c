/*
 * Looks up and caches the app's version name from the package manager in a static field, so later
 * calls skip the lookup.
 */
package com.lorlavia.mobile.project;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.selterel.mobile.log.AppLogger;

public class VersionUtil {
	public static final String TAG = "ToolBaseUtil";

	/**
	 * Shared cache; a non-null value is returned as is on every later call.
	 */
	public static String  versionName =  null;

	/**
	 * 获取版本Name
	 *
	 * @param context
	 */
	public static String getVersionName(Context context) {
		if (versionName != null) {
			return versionName;
		} else {
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
				// An empty name is cached and later comes back from the cache as "", but a null
				// name leaves the cache null, so the lookup runs again next time.
				if (versionName == null || versionName.length() <= 0) {
					return "";
				}
			} catch (Exception e) {
				// On failure the error is only logged, and the method falls through to return the
				// still-null cache.
				AppLogger.error(TAG,
						 "Exception:" + e.getMessage());
			}
			return versionName;
		}
	}
}
