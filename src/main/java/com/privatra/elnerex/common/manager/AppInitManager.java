/*
 * Builds the file-system paths the app works with and does a few storage chores: it creates the
 * app folders, deletes an exported video and asks the media scanner to index a file. Most paths
 * join AppConstants.APP_ROOT_PATH or AppConstants.getStorageRoot() with fixed folder names and the
 * mutable appFolderName. A call to setAppFolderName therefore changes every path built after it,
 * but not paths already handed out.
 */
package com.privatra.elnerex.common.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.privatra.vivashow.library.commonutils.FolderUtils;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.mobile.log.AppLogger;

import java.io.File;

public class AppInitManager {

    public static final String VIVA_VIDEOS_FOLDER = "DorsaZo Videos";
    public static final String VIDEO_DIR_NAME = "Video";
    public static final String CAMERA_DIR_NAME = "Camera";

    public static final String MASK_IMAGES_DIR_NAME = "MaskImages";

    public static final String DOWNLOAD_IMAGES_DIR = "download/images";
    public static final String DOWNLOAD_FILES_DIR = "download/files";

    /**
     * Computed once when the class loads and ends with a separator, so later storage changes are
     * not seen.
     */
    public static final String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    /**
     * Shared, non-final state read by most getters below; setAppFolderName replaces it.
     */
    public static String appFolderName = "DorsaZo";

    /** Removes an exported video: its media-store row and its file. */
    public static void removeExportedVideo(Context context, String exportUrl) {
        // Null or empty input does nothing, so neither the media-store delete nor a File on an
        // empty path is attempted.
        if (exportUrl == null || exportUrl.isEmpty()) {
            return;
        }
        try {
            // Deletes every media-store row whose DATA column equals the full path. A failure here
            // is only printed, and the file is still deleted below.
            context.getContentResolver().delete(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    android.provider.MediaStore.Video.Media.DATA + "=?", new String[]{exportUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(exportUrl);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void createAppFolders(Context context) {
        FolderUtils.createFolders(context, appFolderName);
    }

    public static String getMaskImagesPath() {
        return AppConstants.APP_ROOT_PATH + appFolderName
                + File.separator + MASK_IMAGES_DIR_NAME;
    }

    /**
     * Plain concatenation with no separator added. The result is only a valid path if APP_ROOT_PATH
     * ends with one. For example, "download/files" yields APP_ROOT_PATH + "download/files".
     */
    public static String buildPath(String path) {
        return AppConstants.APP_ROOT_PATH + path;
    }

    public static String getDownloadFilesPath() {
        return buildPath(DOWNLOAD_FILES_DIR);
    }

    public static String getDownloadImagesPath() {
        return buildPath(DOWNLOAD_IMAGES_DIR);
    }

    public static String getCameraPath() {
        // Gives DCIM/Camera under the storage root, joined with explicit separators rather than
        // through buildPath.
        return AppConstants.getStorageRoot() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera";
    }

    public static String getAppFolderPath() {
        return AppConstants.APP_ROOT_PATH + appFolderName;
    }

    /** The app's working folder (the app folder on the storage root). */
    public static String getWorkDir() {
        return getAppFolderPath();
    }

    /** Where exported videos go: the storage root's VIVA_VIDEOS_FOLDER. */
    public static String getExportDir() {
        return AppConstants.getStorageRoot() + File.separator + VIVA_VIDEOS_FOLDER;
    }

    public static String getExternalTempPath() {
        return AppConstants.getStorageRoot() + File.separator + appFolderName
                + File.separator + "temp";
    }

    /**
     * Temp folder under APP_ROOT_PATH; getExternalTempPath builds the same tail under
     * getStorageRoot() instead.
     */
    public static String getTempPath() {
        return buildPath(appFolderName) + File.separator + "temp";
    }

    public static String getCloudVideoPath() {
        return AppConstants.getStorageRoot() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Cloud" + File.separator + VIDEO_DIR_NAME;
    }

    /**
     * The context is not read; only the shared folder name changes.
     */
    public static void setAppFolderName(Context context, String name) {
        appFolderName = name;
    }

    /**
     * 扫描刷新媒体库
     */
    public static void scanMediaFile(Context context, String path) {

        // Null MIME types let the scanner infer each type from the file extension. The listener
        // only logs, and uri is null when the scan fails.
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        AppLogger.info("ExternalStorage", "Scanned " + path + ":");
                        AppLogger.info("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

}
