/*
 * Looks up install and version facts in the PackageManager and turns any exception into 0 or an
 * empty string, so callers never handle errors. The two version getters share getPackageInfo,
 * which asks about this app's own package, while getFirstInstallTime can ask about any named
 * package.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts from the PackageManager about an installed package; failures give 0 or "".
 */
public class PackageInfoUtil {

    public static long getFirstInstallTime(Context context, String packageName) {
        try {
            // firstInstallTime is in milliseconds since the epoch. An unknown package throws
            // NameNotFoundException, which the catch below turns into 0.
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package may declare no versionName, so a null name also becomes an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
