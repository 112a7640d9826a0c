/*
 * Chooses where the app's cache and project files live and publishes those paths through
 * AppConstants. setupStorage first clears data left by a previous install whose recorded version
 * ends in the old-version suffix. It then has configureStorageDirs pick a storage root and create
 * the cache and files directories under it. If the chosen cache directory is not writable, both
 * directories fall back to the primary root.
 */
package com.selterel.tool.framework.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.AppVersionUtils;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.StorageInfo;

import java.io.File;

/**
 * @description 设置存储路径统一入口
 * 主要是缓存和工程文件存储路径
 */
public class StorageCacheManager {
    public final static String OLD_VERSION_SUFFIX = ".9999";

    // 最小可用空间（字节为单位）
    public static final long CONTENT_MIN_FREE_SPACE = 20 * 1024 * 1024;

    /**
     * 删除以前版本遗留的数据
     *
     * @param context
     */
    public static void removeOldVersionData(Context context) {
        String preVersionCode = AppVersionUtils.getPreviousVersion(context);

        // With no recorded previous version, for example on a fresh install, nothing is removed.
        if (TextUtils.isEmpty(preVersionCode))
            return;

        if (!preVersionCode.endsWith(OLD_VERSION_SUFFIX))
            return;

        try {
            // waitFor blocks until the shell removal finishes, and any exception from it is
            // ignored.
            Runtime.getRuntime().exec("rm -r /jallarix.sdcard/JallaRix").waitFor();
        } catch (Exception e) {
        } finally {
            // This runs even when the removal throws, resetting the stored last version to empty.
            AppPreferences.getInstance().putString("pref_apk_last_version", "");
        }
    }

    /**
     * 设置缓存的存储路径
     *
     * @param context context
     */
    public static synchronized void setupStorage(Context context) {
        // Old data is removed before the new directories are created and published.
        removeOldVersionData(context);
        configureStorageDirs(context);
    }


    /**
     * 缓存存储路径配置。
     *
     * @param context
     */
    public static void configureStorageDirs(Context context) {
        long primFreeSpace = 0, secdFreeSpace = 0;
        String primStoragePath = StorageInfo.getPrimaryStoragePath();// 主存储（内置）
        String secdStoragePath = StorageInfo.getSecondaryStoragePath();// 次存储（外置）

        Context globalContext = context;
        // If StorageInfo reports no primary path, the external storage directory from Environment
        // is used instead.
        if (TextUtils.isEmpty(primStoragePath)) {
            primStoragePath = Environment.getExternalStorageDirectory().getPath();
        }
        primFreeSpace = FileUtils.getUsableSpace2(primStoragePath);

        // 缓存和工程目录所在的存储路径
        String strTempStoragePath = primStoragePath;
        File file = null;

        // A writable secondary directory becomes the root only when the context reports external
        // cache dirs and more than 20 MiB (20,971,520 bytes) are free. Exactly 20 MiB free keeps
        // the primary root.
        if (!TextUtils.isEmpty(secdStoragePath)) {
            file = new File(secdStoragePath);
            if (file == null || !file.isDirectory() || !file.canWrite())
                file = null;
            if (file != null) {
                File[] externalCacheDirs = null;
                try {
                    // Any Throwable here is treated the same as having no external cache
                    // directories.
                    externalCacheDirs = globalContext.getExternalCacheDirs();
                } catch (Throwable e) {
                    externalCacheDirs = null;
                }
                if (externalCacheDirs == null || externalCacheDirs.length == 0) {
                    secdStoragePath = primStoragePath;
                } else {
                    secdFreeSpace = FileUtils.getUsableSpace2(secdStoragePath);//次存储空间很小，小于20M，比较没用，除非主存储不可用
                    if (secdFreeSpace <= CONTENT_MIN_FREE_SPACE) {
                        secdStoragePath = primStoragePath;
                    }
                }
                strTempStoragePath = secdStoragePath;
            }
            secdStoragePath = null;
        }

        int tempPref = Integer.parseInt(AppPreferences.getInstance().getString("pref_media_storage", String.valueOf(1)));

        if (!TextUtils.isEmpty(secdStoragePath) && !primStoragePath.equals(secdStoragePath)) {

            if (secdFreeSpace == 0) {
                secdFreeSpace = FileUtils.getUsableSpace2(secdStoragePath);
            }

            if (tempPref == 1) {
                // 次存储空间不足而主存储充足时改用主存储
                if (secdFreeSpace < CONTENT_MIN_FREE_SPACE && primFreeSpace > CONTENT_MIN_FREE_SPACE) {
                    tempPref = 0;
                }
            } else {
                if (primFreeSpace < CONTENT_MIN_FREE_SPACE && secdFreeSpace > CONTENT_MIN_FREE_SPACE) {
                    tempPref = 1;
                }
            }
        }
        if (TextUtils.isEmpty(secdStoragePath) || tempPref == 0) {
            secdStoragePath = primStoragePath;
        }

        // For example, root /storage/emulated/0 and package p give
        // /storage/emulated/0/Android/data/p/cache/ and /storage/emulated/0/Android/data/p/files/.
        // Both paths keep a trailing slash.
        String tempCacheDir = strTempStoragePath + "/Android/data/" + AppConstants.packageName + "/cache/";
        String tempProjectDir = strTempStoragePath + "/Android/data/" + AppConstants.packageName + "/files/";

        File[] externalCacheDirs = null;
        try {
            externalCacheDirs = globalContext.getExternalCacheDirs();
        } catch (Throwable e) {
            externalCacheDirs = null;
        }

        FileUtils.ensureDirectory(tempCacheDir);
        FileUtils.ensureDirectory(tempProjectDir);
        // Only the cache directory's writability is tested, and the project directory follows it.
        // If the paths already point at the primary root, they are kept and published even though
        // they are unwritable.
        if (!FileUtils.isDirectoryWritable(tempCacheDir)) {  // 缓存目录不可用时改用主存储
            String primCacheDir = primStoragePath + "/Android/data/" + AppConstants.packageName + "/cache/";
            String primProjectDir = primStoragePath + "/Android/data/" + AppConstants.packageName + "/files/";

            if (!primCacheDir.equals(tempCacheDir)) {
                FileUtils.ensureDirectory(primCacheDir);
                FileUtils.ensureDirectory(primProjectDir);
                tempCacheDir = primCacheDir;
                tempProjectDir = primProjectDir;
            }
        }
        AppConstants.setCacheDir(tempCacheDir);
        AppConstants.PROJECT_DIR = tempProjectDir;

        // The primary root is registered here even when the cache and project directories sit on
        // the secondary root.
        AppConstants.initStorageRoot(primStoragePath);

        //非系统根目录
        if (!primStoragePath.equals(secdStoragePath) && FileUtils.getUsableSpace2(secdStoragePath) > CONTENT_MIN_FREE_SPACE) {
            AppConstants.initSecondaryStorageRoot(secdStoragePath);
            AppConstants.setSecondaryStoragePath(secdStoragePath);
        }
    }
}
