/*
 * Stores facts about the app and device in static fields, read on demand through appContext.
 * appContext must be set before any getter other than formatTime is called. The package name,
 * version code, version name and utdid are looked up once and then reused. Screen size is read
 * again on every call. formatTime reuses one formatter and one Date, and guards them with a lock
 * on the formatter.
 */
package com.garrato.analysis.mobile.ub.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ta.utdid2.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppInfo {

    public static Context appContext;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    public static Date date = new Date();
    public static String utdid;
    public static int versionCode = -1;
    public static String versionName;
    public static String packageName;

    public static String formatTime(long time) {
        // SimpleDateFormat and the shared Date are not thread-safe, so both are used only while
        // this lock is held. The time zone is the device default.
        synchronized (dateFormat) {
            date.setTime(time);
            return dateFormat.format(date);
        }
    }

    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) packageName = appContext.getPackageName();
        return packageName;
    }

    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getUtdid() {
        if (utdid == null) {
            try {
                String simple = UTDevice.class.getSimpleName();
                utdid = UTDevice.getUtdid(appContext);
                AnalysisLog.info("DeviceUtils", "getUtdid simple = " + simple);
            } catch (Throwable ignore) {
            }
            AnalysisLog.info("DeviceUtils", "utdid=" + utdid);
            // This all-f value is thrown away, along with any failed lookup. utdid stays null, so
            // the next call tries again.
            if ("ffffffffffffffffffffffff".equals(utdid)) utdid = null;
        }
        return utdid;
    }

    public static int getVersionCode() {
        // The > 0 check means the -1 starting value or a stored 0 both cause a new lookup. The -2
        // failure result is not cached.
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -2;
        }
    }
    public static String getVersionName() {
        // A null or empty name is looked up again each call. The "0.0.0" fallback is returned
        // without being cached.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0.0.0";
        }
    }

}
