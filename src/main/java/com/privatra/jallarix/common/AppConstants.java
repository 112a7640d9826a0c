package com.privatra.jallarix.common;

import android.os.Environment;

import com.dynamicload.framework.util.ContextHolder;

import java.io.File;

/**
 * App-wide storage paths and switches. Directory fields end with a separator, so names can be
 * appended directly; the storage root has none. initStorageRoot moves every path under a new root.
 */
public class AppConstants {

    public static final String APP_FOLDER = "DorsaZo";

    public static String packageName = "";
    public static String appName = "";
    public static boolean statsEnabled = false;
    public static boolean dataNotShared = false;
    public static boolean CRASH_REPORT_ENABLED = true;

    /** External storage root, e.g. "/sdcard". */
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String secondaryStorageRoot = null;
    /** storageRoot + "/" */
    public static String APP_ROOT_PATH;
    /** Log files (xlog), storageRoot/DorsaZo/log/ */
    public static String APP_LOG_PATH;
    public static String CRASH_DIR;
    /** Private engine data (ini files, fonts) without trailing separator: the app's files dir. */
    public static String APP_DATA_PATH;
    /** Projects: storageRoot/Android/data/package/files/ unless set by the storage setup. */
    public static String PROJECT_DIR;
    public static String cacheDir;

    static {
        initStorageRoot(storageRoot);
    }

    public static void init() {
        initStorageRoot(storageRoot);
    }

    public static void setAppInfo(String pkgName, String name) {
        packageName = pkgName;
        appName = name;
        initStorageRoot(storageRoot);
    }

    public static void initStorageRoot(String root) {
        storageRoot = root;
        APP_ROOT_PATH = root + File.separator;
        APP_LOG_PATH = APP_ROOT_PATH + APP_FOLDER + "/log/";
        CRASH_DIR = APP_ROOT_PATH + APP_FOLDER + "/crash/";
        String pkg = packageName.isEmpty() && ContextHolder.getContext() != null ? ContextHolder.getContext().getPackageName() : packageName;
        PROJECT_DIR = root + "/Android/data/" + pkg + "/files/";
        cacheDir = root + "/Android/data/" + pkg + "/cache/";
        APP_DATA_PATH = ContextHolder.getContext() != null ? ContextHolder.getContext().getFilesDir().getAbsolutePath() : PROJECT_DIR + "data";
    }

    public static void initSecondaryStorageRoot(String root) {
        secondaryStorageRoot = root;
    }

    public static void setSecondaryStoragePath(String root) {
        secondaryStorageRoot = root;
    }

    public static String getStorageRoot() {
        return storageRoot;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    /** Face-tracking data of the camera stickers, copied from the assets. */
    public static String getTrackDataPath() {
        return APP_DATA_PATH + File.separator + "track_data.dat";
    }

    public static String getDownloadDir() {
        return APP_ROOT_PATH + APP_FOLDER + "/download/";
    }
}
