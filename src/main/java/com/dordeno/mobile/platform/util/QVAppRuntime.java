/*
 * Decides once per process whether the app was just installed, was upgraded or started normally.
 * It compares the version code stored by the last run with the installed one, then stores the
 * installed one. getRunMode does this under a class lock and caches the answer in a static field,
 * and isRunMode only compares against that answer. The context comes from ApiClient, so ApiClient
 * must have it before the first call for the answer to be kept.
 */
package com.dordeno.mobile.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.dordeno.mobile.platform.httpcore.ApiClient;

/**
 * How this run of the app started: the first launch after install, the first after an upgrade, or
 * a normal one. Worked out once per process from the version code that ran last.
 */
public class QVAppRuntime {
    public enum RunMode {
        FIRST_LAUNCH, UPGRADE_LAUNCH, NORMAL_LAUNCH
    }

    private static final String PREFS = "platform_app_runtime";
    private static final String KEY_LAST_VERSION = "last_version_code";
    /**
     * Null until the first call that had a context; after that it holds the answer for the whole
     * process.
     */
    private static RunMode runMode;

    public static synchronized RunMode getRunMode() {
        if (runMode == null) {
            Context context = ApiClient.getContext();
            if (context == null) {
                // The answer is not cached here, so a later call, once ApiClient has a context,
                // still works the mode out.
                return RunMode.NORMAL_LAUNCH;
            }
            long version = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionCode;
            } catch (Exception e) {
                // version then stays 0, so the comparison below can only give first launch or
                // normal launch.
                LogUtils.logThrowable("QVAppRuntime", "no package info", e);
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            long last = prefs.getLong(KEY_LAST_VERSION, -1);
            // A stored -1 means no value was ever written. With 120 stored and 130 installed the
            // result is UPGRADE_LAUNCH; with 130 or more stored it is NORMAL_LAUNCH.
            runMode = last < 0 ? RunMode.FIRST_LAUNCH : last < version ? RunMode.UPGRADE_LAUNCH : RunMode.NORMAL_LAUNCH;
            // Written on every process's first call, so the next run compares against this version
            // and reads as a normal launch.
            prefs.edit().putLong(KEY_LAST_VERSION, version).apply();
        }
        return runMode;
    }

    public static boolean isRunMode(RunMode mode) {
        return getRunMode() == mode;
    }
}
