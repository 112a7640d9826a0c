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
        return path != null && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static long getFolderSize(File dir) {
        return DiskFileUtils.getFolderSize(dir);
    }
}
