/*
 * Gathers device identifiers and hardware and system facts, mostly as strings, from Build
 * constants, system services and the Context held by ApiClient. getDeviceInfoMap assembles many of
 * them into one map, calling isRooted, getMemSize, getDiskSpace, getBootTime and getCameraNum
 * along the way. The static bootTime is shared state: it is set when the class loads, and
 * getBootTime can only lower it, so later calls return the same or an earlier value.
 * getAdvertisingId, getAndroidId and getSimCountryCode survive a null Context, while
 * getDeviceInfoMap and getMemSize dereference it directly.
 */
package com.dordeno.mobile.platform.device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.machook.AdIdHelper;
import com.dordeno.mobile.platform.util.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DeviceUtil {

    /**
     * Wall-clock time minus time since boot gives the boot instant in epoch millis, computed once
     * at class load; e.g. currentTimeMillis 1,000,000 and elapsedRealtime 400,000 give 600,000.
     */
    public static long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    public static String getAdvertisingId() {
        AdvertisingIdClient.Info idInfo = null;
        String advertId = null;
        try {
            // Any Exception, or a NoClassDefFoundError when the Play services class is absent at
            // runtime, is swallowed, leaving idInfo null so the method returns null.
            idInfo = AdIdHelper.getAdvertisingInfo(ApiClient.getContext());
        } catch (NoClassDefFoundError | Exception e) {
        }
        if (idInfo != null) {
            advertId = idInfo.getId();
        }
        return advertId;
    }

    public static String getAndroidId(){
        try {
            // Any exception, including the NullPointerException from a null Context, yields null
            // instead of propagating.
            return Settings.Secure.getString(ApiClient.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes 101 samples (i from 0 through 100) about 10 ms apart and keeps the smallest, so the
     * caller's thread blocks for at least about a second.
     */
    public static String getBootTime() {
        LogUtils.log("DeviceUtil", "getBootTime initTime=" + bootTime);
        for (int i = 0; i <= 100; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long newTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // Only a lower estimate replaces the stored one, and the write goes to the shared
            // static, so the value never rises from one call to the next.
            if (newTime < bootTime) {
                bootTime = newTime;
                LogUtils.log("DeviceUtil", "getBootTime times =" + i + ",newTime = " + newTime);
            }
        }
        LogUtils.log("DeviceUtil", "getBootTime end=" + bootTime);
        return String.valueOf(bootTime);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static HashMap<String, String> getDeviceInfoMap() {
        // LinkedHashMap keeps insertion order, so iterating yields the keys in the order they are
        // put here, even though the declared type is HashMap.
        HashMap<String, String> result = new LinkedHashMap<>();
        DisplayMetrics dm = ApiClient.getContext().getResources().getDisplayMetrics();
        result.put("brand", Build.BRAND);
        result.put("deviceModel", Build.MODEL);
        // Stores a pixel count, not dimensions: 1080 × 2340 gives "2527200", since the
        // multiplication happens before the string concatenation.
        result.put("screenSize", dm.widthPixels * dm.heightPixels + "");
        result.put("system", "Android");
        result.put("sysRoot", isRooted() + "");
        // getMemSize can return null, in which case null is stored under this key.
        result.put("memSize", getMemSize());
        result.put("diskSpace", getDiskSpace());
        // getBootTime sleeps for roughly a second, so building this map is slow and should not run
        // on a thread that must stay responsive.
        result.put("sysBoottime", getBootTime());
        result.put("board", Build.BOARD);
        result.put("abi", Build.CPU_ABI);
        result.put("abi2", Build.CPU_ABI2);
        result.put("fingerPrint", Build.FINGERPRINT);
        result.put("manufacturer", Build.MANUFACTURER);
        result.put("display", Build.DISPLAY);
        result.put("hardware", Build.HARDWARE);
        result.put("cameraNum", DeviceUtil.getCameraNum());
        return result;
    }

    public static String getAvailableLocales() {
        return Arrays.toString(Locale.getAvailableLocales());
    }

    public static String getDiskSpace() {
        // Total size of the external storage volume in MiB: block size times block count,
        // integer-divided by 1024 twice; e.g. 4096-byte blocks × 15,000,000 blocks =
        // 61,440,000,000 bytes → "58593".
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        stat.getAvailableBlocks();
        return String.valueOf((totalBlocks * blockSize) / 1024 / 1024);
    }

    public static String getIsoCountries() {
        return Arrays.toString(Locale.getISOCountries());
    }

    public static String getIsoLanguages() {
        return Arrays.toString(Locale.getISOLanguages());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCameraNum() {
        return String.valueOf(Camera.getNumberOfCameras());
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSimCountryCode() {
        String simCountryCode = null;
        Context context = ApiClient.getContext();
        if (null != context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm && null != tm.getSimCountryIso()) {
                // The upper-cased country ISO code is joined to the operator code and operator
                // name with underscores; e.g. "us", "310260" and "Carrier" become
                // "US_310260_Carrier".
                simCountryCode = tm.getSimCountryIso().toUpperCase() + "_"
                        + tm.getSimOperator() + "_" + tm.getSimOperatorName();
            }
        }

        // A missing Context, service or country code leaves the value null, which becomes "", so
        // callers never receive null.
        if (null == simCountryCode) {
            simCountryCode = "";
        } else {
            // Turkish locale uppercases i to a dotted capital I
            if (simCountryCode.contains("İ")) {
                simCountryCode = simCountryCode.replace("İ", "I");
            }
        }
        LogUtils.log("SimUtil", "simCountryCode=" + simCountryCode);
        return simCountryCode;
    }

    public static String getSupportedAbis() {
        // SUPPORTED_ABIS exists only from API 21; earlier devices get the fixed placeholder string
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null) {
            return Arrays.toString(android.os.Build.SUPPORTED_ABIS);
        }
        return "SupportABIs";
    }

    public static String getMemSize() {
        Context context = ApiClient.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(outInfo);
        } else {
            // An unavailable ActivityManager gives null rather than a size.
            return null;
        }
        // Converts totalMem from bytes to MiB by integer division; e.g. 4,294,967,296 bytes →
        // "4096".
        long MEMORY_SIZE = outInfo.totalMem / 1024 / 1024;
        return MEMORY_SIZE + "";
    }

    /**
     * Returns true only when an su file exists at one of the two system paths checked; an
     * exception during either check leaves the result false.
     */
    public static boolean isRooted() {
        boolean result = false;
        try {
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
