/*
 * Static wrappers over java.io.File checks and folder creation; folder sizes come from
 * DiskFileUtils.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.vivashow.library.commonutils.diskcache.DiskFileUtils;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class FolderUtils {

    /**
     * Creates APP_ROOT_PATH/folderName and its log folder.
     */
    public static void createFolders(Context context, String folderName) {
        new File(AppConstants.APP_ROOT_PATH + folderName).mkdirs();
        new File(AppConstants.APP_LOG_PATH).mkdirs();
    }

    public static boolean fileExists(String path) {
        // Only regular files count; a directory at the path gives false.
        return path != null && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static long getFolderSize(File dir) {
        return DiskFileUtils.getFolderSize(dir);
    }

    public static boolean isDirectoryExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean createDirectory(String path) {
        // True when the folder already exists or was made with its parents. False for null, or
        // when a file already holds the path.
        return path != null && (new File(path).isDirectory() || new File(path).mkdirs());
    }

    /** Writes the bitmap as JPEG at the given quality (0-100); false on failure. */
    public static boolean saveBitmap(android.graphics.Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        // Unlike CommonUtils.saveBitmap, no folders are made here, so a missing parent makes the
        // open fail and the method returns false. The format is always JPEG, whatever the
        // extension.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
