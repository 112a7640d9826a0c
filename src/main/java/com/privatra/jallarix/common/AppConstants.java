/*
 * Derives every storage path from one root string in initStorageRoot, which the static
 * initializer, init and setAppInfo all call, so each call rebuilds all derived fields from the
 * current storageRoot and packageName. Private-data paths come from the held Android context when
 * there is one, and otherwise from a data folder under PROJECT_DIR. The fields are mutable statics
 * shared across the process and read directly, so a value copied before a re-init keeps the old
 * root. The getters build their paths from the current fields on each call.
 */
package com.privatra.jallarix.common;

import android.os.Environment;

import com.dynamicload.framework.util.ContextHolder;

import java.io.File;

/**
 * App-wide storage paths and switches. Directory fields end with a separator, so names can be
 * appended directly; the storage root has none. initStorageRoot moves every path under a new root.
 */
public class AppConstants {

    /**
     * Folder name reused for the log, crash, download and music folders on the storage root, and
     * as FILE_NAME_PREFIX.
     */
    public static final String APP_FOLDER = "DorsaZo";
    /** Name prefix of the files the app exports (e.g. DorsaZo_vvc_<date>.mp4). */
    public static final String FILE_NAME_PREFIX = APP_FOLDER;

    /**
     * Empty until setAppInfo; while it is empty, initStorageRoot takes the held context's package
     * name for the Android/data paths.
     */
    public static String packageName = "";
    public static String appName = "";
    public static boolean statsEnabled = false;
    public static boolean dataNotShared = false;
    public static boolean CRASH_REPORT_ENABLED = true;

    /** External storage root, e.g. "/sdcard". */
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Null until initSecondaryStorageRoot or setSecondaryStoragePath stores a root; none of the
     * paths here are derived from it.
     */
    public static String secondaryStorageRoot = null;
    /** storageRoot + "/" */
    public static String APP_ROOT_PATH;
    /** Log files (xlog), storageRoot/DorsaZo/log/ */
    public static String APP_LOG_PATH;
    public static String CRASH_DIR;
    /** Private engine data (ini files, fonts) without trailing separator: the app's files dir. */
    public static String APP_DATA_PATH;
    /** Where downloaded template packages go, under APP_DATA_PATH. */
    public static final String TEMPLATE_DOWNLOAD_DIR = "/Templates/dl/";
    /** Where the fonts of installed templates go. */
    public static String FONT_DIR;
    /** Projects: storageRoot/Android/data/package/files/ unless set by the storage setup. */
    public static String PROJECT_DIR;
    /**
     * Set by initStorageRoot and replaceable through setCacheDir; the next initStorageRoot call
     * overwrites a value set there.
     */
    public static String cacheDir;
    /** Images the app writes for itself (e.g. decoded by the H5 base64 action): cacheDir/image/. */
    public static String CACHE_IMAGE_DIR;
    /** App folder under the storage root ("/DorsaZo/"). */
    public static final String APP_DIR = File.separator + APP_FOLDER + File.separator;
    /** Sub folder of the .vvc template packages under VVC_ROOT_DIR: the template download's folder (TEMPLATE_DOWNLOAD_DIR). */
    public static final String VVC_SUB_DIR = "dl" + File.separator;
    /** Where older versions kept the .vvc packages, under ROOT_PATH ("DorsaZo/dl/"). */
    public static final String OLD_VVC_DIR = APP_FOLDER + File.separator + VVC_SUB_DIR;
    /** The app's private files folder, with a trailing separator. */
    public static String APP_FILES_DIR;
    /** The engine's working root (property 1) and its data root (ini/, fonts/). */
    public static String ENGINE_ROOT;
    public static String DEBUG_AD;
    /** Longest storyboard the editor accepts, in ms (the export refuses longer ones); no limit unless set. */
    public static int maxStoryboardDuration = Integer.MAX_VALUE;
    public static String customCameraDir;
    /** Audio sample rate of camera recordings, in Hz (set from the device at start). */
    public static int audioSampleRate = 16000;
    /** Folder that downloaded zips (e.g. camera filters) are unzipped into; ends with a separator. */
    public static String UNZIP_FOLDER;
    /** The app's folder on the storage root (storageRoot/DorsaZo/): template music goes under it. */
    public static String STORAGE_ROOT_DIR;
    /** Sub folder of STORAGE_ROOT_DIR for the music (and .lrc) of templates. */
    public static final String MUSIC_SUB_DIR = "Templates" + File.separator + "music" + File.separator;
    /** Root of the app's own data (the private files folder): downloaded library music goes under it. */
    public static String DATA_ROOT;
    /** Sub folder of DATA_ROOT for downloaded library music and lyrics. */
    public static final String MUSIC_DIR = "music" + File.separator;
    /** Where music of older versions was kept (the app folder on the storage root) and where it lives now. */
    public static String LEGACY_ROOT;
    /**
     * Same string as DATA_ROOT, the private files folder.
     */
    public static String CURRENT_ROOT;
    /** Folder of the videos the app exports ("DorsaZo Videos"), relative to a storage root. */
    public static final String OUTPUT_DIR = APP_FOLDER + " Videos" + File.separator;
    /** Folder the camera screen records into (storageRoot/DCIM/LorlaViaCamera/). */
    public static String RECORD_DIR;
    /** The storage root (ends with a separator), the templates folder of older versions on it, the folder its files are moved into when a template is moved to CURRENT_ROOT, and the folder of VVC templates (VVC_ROOT_DIR + VVC_SUB_DIR). */
    public static String EXTERNAL_ROOT, TEMPLATE_DIR, TEMPLATE_TRASH_DIR, VVC_ROOT_DIR;
    /** Where the image effects of the dynamic template feature are copied (FeatureInstaller). */
    public static String IMAGE_EFFECT_DIR;
    /** The storage root (= EXTERNAL_ROOT) and the folder of the .vvc packages (VVC_ROOT_DIR + VVC_SUB_DIR). */
    public static String ROOT_PATH, VVC_DIR;

    static {
        // Runs at class load, before setAppInfo can set packageName, so the first paths use the
        // context's package or, with no context held yet, an empty package segment.
        initStorageRoot(storageRoot);
    }

    /**
     * Rebuilds all paths from the current root, for example once a context is held, so
     * APP_DATA_PATH can switch to the real files dir.
     */
    public static void init() {
        initStorageRoot(storageRoot);
    }

    /**
     * The package is stored before the rebuild because PROJECT_DIR and cacheDir embed it; an empty
     * pkgName falls back to the context's package again.
     */
    public static void setAppInfo(String pkgName, String name) {
        packageName = pkgName;
        appName = name;
        initStorageRoot(storageRoot);
    }

    /**
     * Order matters: APP_ROOT_PATH comes before the storage-root folders, PROJECT_DIR before
     * APP_DATA_PATH (its fallback), and APP_FILES_DIR before everything under the private folder.
     * For root "/sdcard": APP_ROOT_PATH "/sdcard/", APP_LOG_PATH "/sdcard/DorsaZo/log/",
     * PROJECT_DIR "/sdcard/Android/data/<pkg>/files/", and without a context APP_FILES_DIR
     * "/sdcard/Android/data/<pkg>/files/data/".
     */
    public static void initStorageRoot(String root) {
        storageRoot = root;
        APP_ROOT_PATH = root + File.separator;
        APP_LOG_PATH = APP_ROOT_PATH + APP_FOLDER + "/log/";
        CRASH_DIR = APP_ROOT_PATH + APP_FOLDER + "/crash/";
        // An explicit packageName wins; while it is empty the context's package is used, and with
        // no context the empty name stays.
        String pkg = packageName.isEmpty() && ContextHolder.getContext() != null ? ContextHolder.getContext().getPackageName() : packageName;
        PROJECT_DIR = root + "/Android/data/" + pkg + "/files/";
        cacheDir = root + "/Android/data/" + pkg + "/cache/";
        CACHE_IMAGE_DIR = cacheDir + "image/";
        // With a context this is the app's private files dir, which does not depend on root; only
        // the fallback follows the root.
        APP_DATA_PATH = ContextHolder.getContext() != null ? ContextHolder.getContext().getFilesDir().getAbsolutePath() : PROJECT_DIR + "data";
        APP_FILES_DIR = APP_DATA_PATH + File.separator;
        // ENGINE_ROOT, DATA_ROOT and CURRENT_ROOT all get this same private-folder string.
        ENGINE_ROOT = APP_FILES_DIR;
        FONT_DIR = APP_FILES_DIR + "fonts" + File.separator;
        DEBUG_AD = APP_FILES_DIR + "engine" + File.separator;
        UNZIP_FOLDER = APP_FILES_DIR + "unzip" + File.separator;
        STORAGE_ROOT_DIR = APP_ROOT_PATH + APP_FOLDER + File.separator;
        DATA_ROOT = APP_FILES_DIR;
        LEGACY_ROOT = STORAGE_ROOT_DIR;
        CURRENT_ROOT = DATA_ROOT;
        RECORD_DIR = APP_ROOT_PATH + "DCIM" + File.separator + "LorlaViaCamera" + File.separator;
        EXTERNAL_ROOT = APP_ROOT_PATH;
        TEMPLATE_DIR = STORAGE_ROOT_DIR + "Templates" + File.separator;
        TEMPLATE_TRASH_DIR = STORAGE_ROOT_DIR + "Templates_trash" + File.separator;
        VVC_ROOT_DIR = APP_FILES_DIR + "Templates" + File.separator;
        IMAGE_EFFECT_DIR = APP_FILES_DIR + "imageeffect" + File.separator;
        ROOT_PATH = EXTERNAL_ROOT;
        // Gives the same folder as APP_DATA_PATH + TEMPLATE_DOWNLOAD_DIR, since APP_FILES_DIR is
        // APP_DATA_PATH plus a separator.
        VVC_DIR = VVC_ROOT_DIR + VVC_SUB_DIR;
    }

    /**
     * Only stores the root; unlike initStorageRoot, it rebuilds no path, and
     * setSecondaryStoragePath does exactly the same.
     */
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

    /**
     * Changes only cacheDir: CACHE_IMAGE_DIR keeps the old folder, and the next initStorageRoot
     * replaces this value.
     */
    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    /** Face-tracking data of the camera stickers, copied from the assets. */
    public static String getTrackDataPath() {
        // Same file as APP_FILES_DIR + "track_data.dat".
        return APP_DATA_PATH + File.separator + "track_data.dat";
    }

    /** Camera output folder chosen by the user; null for the default. */
    public static String getCustomCameraDir() {
        return customCameraDir;
    }

    /** Data folders of the projects (one per project, named after its file). */
    public static String getDataDir() {
        // Without a context this is the same folder as APP_FILES_DIR, since both are PROJECT_DIR +
        // "data" + separator.
        return PROJECT_DIR + "data" + File.separator;
    }

    /** Model path handed to the engine's AI helpers; empty for the built-in models. */
    public static String getEngineParam() {
        return "";
    }

    /** Face-detection data of the projects. */
    public static String getFaceDataPath() {
        return APP_FILES_DIR + "fdfile" + File.separator;
    }

    /** The face-landmark model's folder (kept by the AI model manager); "" until the face client is set up. */
    public static String getFaceModelPath() {
        // Asked on every call, so the result reflects the face client's current state.
        return com.dordeno.mobile.component.facelandmark.QEFaceClient.getFaceModelPath();
    }

    /**
     * Built on each call from APP_ROOT_PATH, so it follows the latest initStorageRoot:
     * storageRoot/DorsaZo/download/.
     */
    public static String getDownloadDir() {
        return APP_ROOT_PATH + APP_FOLDER + "/download/";
    }
}
