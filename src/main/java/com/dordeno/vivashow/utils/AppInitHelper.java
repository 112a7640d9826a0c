/*
 * Gathers device and app facts for startup and reporting: a shared click throttle, the current
 * locale and layout direction, a stored device level, and RAM and storage sizes.
 * reportDeviceStorage and uploadUserInfo turn those sizes into string maps and send them through
 * AnalyticsAgent's behavior service. uploadUserInfo works on a new thread and skips when the last
 * recorded upload is under seven days old, keyed on a timestamp in SharedPrefsUtil.
 */
package com.dordeno.vivashow.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.FolderUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.privatra.jallarix.common.AppConstants;
import com.dordeno.vivashow.entity.DeviceLevelEntity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Locale;

public class AppInitHelper {

    public static final int CLICK_INTERVAL_MS = 500;
    /**
     * Shared by every caller of isThrottled and isThrottledFor, so one accepted call blocks all
     * others in the window, whatever their threshold.
     */
    public static long lastCallTime = 0;

    public static boolean isThrottled() {
        return isThrottledFor(CLICK_INTERVAL_MS);
    }

    public static boolean isThrottledFor(int thresHoldMs) {
        long curTime = System.currentTimeMillis();
        // 两次触发间隔太小
        if (Math.abs(curTime - lastCallTime) < thresHoldMs) {
            return true;
        } else {
            lastCallTime = curTime;
            return false;
        }
    }

    public static Locale getCurrentLocale() {
        ILanguageService service = ModuleServiceMgr.getService(ILanguageService.class);
        // Falls back to the JVM default locale when no language service is registered.
        if (null != service) {
            return service.getCurrentLocale();
        }
        return Locale.getDefault();
    }

    public static boolean isRtlLayout() {
        // RTL needs all three conditions: API 17 or later, the app's supportsRtl flag, and an RTL
        // default locale. The check reads Locale.getDefault, not getCurrentLocale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        if ((ContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != ApplicationInfo.FLAG_SUPPORTS_RTL) {
            return false;
        }

        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void reportDeviceStorage() {
        HashMap<String, String> logMap = new HashMap<>();
        String total_storage = getTotalStorage(ContextHolder.getContext());
        // Free space is read from the external storage directory, while the total comes from the
        // data directory through getTotalStorage.
        long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
        long mastSize = PackageSizeUtil.getPackageSize(ContextHolder.getContext());
        long mastCacheSize = FolderUtils.getFolderSize(new File(AppConstants.APP_ROOT_PATH + "DorsaZo"));
        logMap.put("total_storage", total_storage);
        // Integer division floors to whole MB, e.g. 5,368,709,120 bytes / 1024 / 1024 = 5120MB;
        // anything under 1 MB reports 0MB.
        logMap.put("free_storage", freeSpace / 1024 / 1024 + "MB");
        logMap.put("mast_storage", mastSize / 1024 / 1024 + "MB");
        logMap.put("mast_file_storage", mastCacheSize / 1024 / 1024 + "MB");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Device_Storage", logMap);
    }

    @NonNull
    public static DeviceLevelEntity getDeviceLevel() {
        DeviceLevelEntity levelEntity = PrefUtils.getObject(PrefUtils.getPrefs(ContextHolder.getContext()), "SP_KEY_DEVICE_LEVEL_INFO", DeviceLevelEntity.class);
        // A missing stored object and one with an empty beauty level both fall back to
        // DeviceLevelEntity.getDefault().
        if (null == levelEntity || TextUtils.isEmpty(levelEntity.getBeautyLevel())) {
            return DeviceLevelEntity.getDefault();
        }
        return levelEntity;
    }

    /**
     * 获取总内存
     */
    public static String getTotalMemory() {
        String total_memory = null;
        try {
            /* 系统内存信息文件 */
            String file = "/proc/meminfo";
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            /* 读取meminfo第一行，系统总内存大小 */
            total_memory = bufferedReader.readLine().split("\\s+")[1];
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dividing kB by 1048576 gives GB, rounded up: 3915776 / 1048576 ≈ 3.73 → "4GB". A null
        // value yields "0GB".
        int ceil = null != total_memory ? (int) Math.ceil(Float.valueOf(Float.valueOf(total_memory) / (1024 * 1024))) : 0;
        return ceil + "GB";
    }

    public static String formatTotalStorage(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // From API 18 the platform formatter picks the unit and the decimals; older versions fall
        // back to block arithmetic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return Formatter.formatFileSize(context, statFs.getTotalBytes());
        }
        long blockSize = statFs.getBlockSize();    //每一闪存块多少byte
        long blockCounts = statFs.getBlockCount();  //多少个闪存块，memory有多少bytes
        // Whole GB, truncated: 4096-byte blocks × 7,864,320 blocks = 32,212,254,720 bytes → "30
        // GB".
        return (blockSize * blockCounts / 1024 / 1024 / 1024) + " GB";
    }

    public static String getTotalStorage(Context context) {
        return formatTotalStorage(context);
    }

    public static void uploadUserInfo(final Context context) {
        long lastUploadTime = SharedPrefsUtil.getLong("APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", 0L);
        long duration = System.currentTimeMillis() - lastUploadTime;

        // 604800000 ms is seven days (7 × 24 × 3600 × 1000). Math.abs also skips when the stored
        // time lies less than seven days in the future. With nothing stored, the default 0 makes
        // the gap huge, so the first call uploads.
        if (Math.abs(duration) < 604800000L) {
            //距上次上传时间小于七天则不进行处理
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String systemLanguage = SharedPrefsUtil.getString("system_language", "");
                HashMap<String, String> logs = new HashMap<>();
                logs.put("language", systemLanguage);
                logs.put("ram", getTotalMemory());
                logs.put("rom", getTotalStorage(context));
                logs.put("app_language", getCurrentLocale().getLanguage());

                // Priority is lowered only after the map is built, just before the event is sent.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                AnalyticsAgent.getUserBehaviorService().onAliyunCustomHitEvent(context, "userInfo", "main", 6000L, logs);
                // The timestamp is stored only after the event call returns, so an exception while
                // gathering or sending lets the next call retry.
                SharedPrefsUtil.putLong("APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", System.currentTimeMillis());
            }
        }).start();

    }
}
