/*
 * Static helpers for device storage: a write probe, free and total byte counts from StatFs, the
 * external storage path, checks of its mount state, and a test of whether a path lies under it.
 * Each call queries Environment or StatFs afresh; nothing is cached.
 */
package com.privatra.jallarix.systemevent;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * @brief 存储
 */
public class StorageHelper {

    /**
     * @brief 存储类型
     */
    public enum ENUM_StorageType {
        INTERNAL, EXTERNAL
    }

    /**
     * @brief 检查可写
     * @param type
     * @return boolean
     */
    public static boolean isWritable(ENUM_StorageType type) {
        // Proves writability by creating and deleting a .probe file in the storage root, making
        // the root with mkdirs if it is absent. An old probe is deleted first because
        // createNewFile returns false for a file that already exists. Any failure to create gives
        // false.
        String root = Environment.getExternalStorageDirectory().toString();
        String root2 = Environment.getExternalStorageDirectory().toString();
        if (type == ENUM_StorageType.INTERNAL) {
            root = root2;
        }

        File dir = new File(root);
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }
        File file = new File(root, ".probe");
        try {
            if (file.exists() == true) {
                file.delete();
            }
            if (file.createNewFile() == false) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        file.delete();
        return true;
    }

    /**
     * @brief 获取内置存储可用空间
     * @return
     */
    public static long getAvailableInternalBytes() {
        // Measures the partition holding Environment.getDataDirectory(). The int results from
        // StatFs go into longs before multiplying, so 4096-byte blocks × 1,000,000 blocks gives
        // 4,096,000,000 rather than overflowing.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * @brief 获取内置存储总大小
     * @return
     */
    public static long getTotalInternalBytes() {
        // The same long product, over all blocks of the data partition, free or used.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }

    /**
     * @brief 获取外置存储可用空间
     * @return
     */
    public static long getAvailableExternalBytes(){
    	 StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
         long blockSize = stat.getBlockSize();
         long availableBlocks = stat.getAvailableBlocks();
         return blockSize * availableBlocks;
    }
    /**
     * @brief 获取外置存储路径
     *
     */
    public static String getExternalStoragePath(){
    	return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    /**
     * @brief 获取外置存储剩余空间
     * @return
     */
    public static long getExternalFreeBytes() {
        // Computes the same value as getAvailableExternalBytes.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * @brief 获取外置存储路径
     * @return
     */
    public static String getExternalAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 判断扩展存储是否可用
     * 
     * @return true or false
     */
    public static boolean isExternalStorageAvailable() {
    	// Both helpers test the same two states, so the result is true exactly when the state is
    	// MEDIA_MOUNTED or MEDIA_MOUNTED_READ_ONLY.
    	boolean mExternalStorageAvailable = false;
        boolean mounted = isExternalMounted();
        boolean read = isExternalReadable();

        mExternalStorageAvailable = mounted || read ? true : false;
        return mExternalStorageAvailable;
    }

    /**
     * 判断外扩的SD卡是否可用
     * 
     * @return true or false
     */
    public static boolean isExternalMounted() {
        // A read-only mount also counts, so true does not mean files can be written; isWritable
        // checks that.
        String state = android.os.Environment.getExternalStorageState();
        return android.os.Environment.MEDIA_MOUNTED.equals(state) || android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * 判断扩展存储是否可读
     * 
     * @return true or false
     */
    public static boolean isExternalReadable() {
        String state = android.os.Environment.getExternalStorageState();
        return android.os.Environment.MEDIA_MOUNTED.equals(state) || android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * 判断是否在扩展存储中
     * 
     * @param pstrPath
     * @return true存在， false 不存在
     */
    public static boolean isInExternalStorage(String pstrPath) {
        // Case-insensitive prefix test against the external storage absolute path: with root /sd,
        // the path /SD/DCIM/a.jpg matches. A null or empty path gives false.
        if (pstrPath != null && pstrPath.length() > 0) {
            if (pstrPath.toLowerCase(Locale.US).startsWith(StorageHelper.getExternalStoragePath().toLowerCase(Locale.US))) {
                return true;
            }
            
            if (pstrPath.toLowerCase(Locale.US).startsWith(StorageHelper.getExternalAbsolutePath().toLowerCase(Locale.US))) {
                return true;
            }
        }
        

        return false;
    }
}
