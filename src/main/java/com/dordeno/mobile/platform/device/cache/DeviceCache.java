/*
 * Stores device login state as Gson JSON and flags in one private preferences file, read fresh on
 * each call through ApiClient's context. ApiClient.init must run first, or prefs() fails on a null
 * context. The saved request and user info are written by the save calls and dropped by clear. The
 * install mark, version code and last report time outlive a clear.
 */
package com.dordeno.mobile.platform.device.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;

/**
 * Device login state kept in the "device_cache" preferences: the last request, the user info the
 * server gave, whether identifiers were collected, install and version marks.
 */
public class DeviceCache {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long REPORT_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;
    private static final DeviceCache instance = new DeviceCache();
    private final Gson gson = new Gson();

    public static DeviceCache getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ApiClient.getContext().getSharedPreferences("device_cache", Context.MODE_PRIVATE);
    }

    public DeviceRequest getDeviceRequest() {
        // With nothing stored Gson returns null, so callers always get a request object, which is
        // empty on first use.
        DeviceRequest request = gson.fromJson(prefs().getString("device_request", null), DeviceRequest.class);
        return request != null ? request : new DeviceRequest();
    }

    public void saveDeviceRequest(DeviceRequest request) {
        prefs().edit().putString("device_request", gson.toJson(request)).apply();
    }

    public DeviceUserInfo getDeviceUserInfo() {
        // Returns null until saveDeviceUserInfo has run, and again after clear.
        return gson.fromJson(prefs().getString("device_user_info", null), DeviceUserInfo.class);
    }

    public void saveDeviceUserInfo(DeviceUserInfo userInfo) {
        // userInfo must not be null, because its deviceId is read right after.
        prefs().edit().putString("device_user_info", gson.toJson(userInfo)).apply();
        // the app's readers (about page, feedback, H5, push, request params) take the id from here
        PrefUtils.putString(ApiClient.getContext(), AppBuildFlags.DEVICE_ID, userInfo.deviceId);
    }

    public boolean isDeviceInfoCollected() {
        return prefs().getBoolean("device_info_collected", false);
    }

    public void setDeviceInfoCollected(boolean collected) {
        prefs().edit().putBoolean("device_info_collected", collected).apply();
    }

    /**
     * Due once a day; answering true marks the report as sent now.
     */
    public boolean shouldReportDeviceInfo() {
        long now = System.currentTimeMillis();
        // Math.abs makes a clock set back also count as recent: with the last report at T, now at
        // T + 23 h or T - 2 h both answer false, and T + 25 h answers true.
        if (Math.abs(now - prefs().getLong("device_info_report_time", 0)) < REPORT_INTERVAL_MILLIS) {
            return false;
        }
        // now is stored before returning, so a second call the same day answers false whatever the
        // caller then does.
        prefs().edit().putLong("device_info_report_time", now).apply();
        return true;
    }

    public void clear() {
        // installed, version_code and the report time are not removed, so a clear keeps the
        // install mark, the cached version and the daily report timer.
        prefs().edit().remove("device_request").remove("device_user_info").remove("device_info_collected").apply();
    }

    public boolean isInstalled() {
        return prefs().getBoolean("installed", false);
    }

    public void markInstalled() {
        prefs().edit().putBoolean("installed", true).apply();
    }

    public long getCachedVersion() {
        return prefs().getLong("version_code", 0);
    }

    public void saveVersion() {
        prefs().edit().putLong("version_code", getUpgradeThreshold()).apply();
    }

    /**
     * The running app's version code: a cached version below it means an upgrade.
     */
    public static long getUpgradeThreshold() {
        try {
            Context context = ApiClient.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode widens from int to long. Any failure gives 0, which no non-negative
            // cached version is below; by contrast, cached 120 with running 121 counts as an
            // upgrade.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
