/*
 * Builds two temporary directory paths under the app's external files directory, or under its
 * internal files directory when that is unavailable, and caches them in static fields. Each getter
 * triggers initPaths on first use, and one call fills both paths. For each path,
 * CompositeFileUtils.ensureDirectory and createNoMediaFile are then called with it.
 */
package com.dordeno.mobile.engine.composite.local.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class StoragePaths {

    public static final String COMPOSE_DIR_NAME = ".QECompose" + File.separator;
    public static final String EXPORT_TMP_DIR_NAME = ".exportTmp" + File.separator;
    public static final String IMAGE_PRE_TMP_DIR_NAME = ".imagePreTmp " + File.separator;
    public static String exportTmpPath;
    public static String imagePreTmpPath;

    /**
     * Both getters lock the class, so concurrent first calls through them do not run initPaths at
     * the same time.
     */
    public static synchronized String getExportTmpPath(Context context) {
        if (TextUtils.isEmpty(exportTmpPath)) {
            initPaths(context);
        }
        return exportTmpPath;
    }

    public static synchronized String getImagePreTmpPath(Context context) {
        if (TextUtils.isEmpty(imagePreTmpPath)) {
            initPaths(context);
        }
        return imagePreTmpPath;
    }

    public static void initPaths(Context context) {
        String rootPath = null;

        // getExternalFilesDir returns null when external storage is not available, which sends
        // control to the internal files directory below.
        File externalFileDir = context.getExternalFilesDir(null);
        if (externalFileDir != null) {
            rootPath = externalFileDir.getAbsolutePath();
            // A trailing separator is added so the joined result reads, for example,
            // "<root>/.QECompose/.exportTmp/".
            if (!TextUtils.isEmpty(rootPath) && !rootPath.endsWith(File.separator)) {
                rootPath += File.separator;
            }
        }

        if (TextUtils.isEmpty(rootPath)) {
            rootPath = context.getFilesDir().getAbsolutePath();
            if (!rootPath.endsWith(File.separator)) {
                rootPath += File.separator;
            }
        }

        // The static field is set before the directory calls, so later getters return this path
        // without calling initPaths again.
        exportTmpPath = rootPath + COMPOSE_DIR_NAME + EXPORT_TMP_DIR_NAME;
        CompositeFileUtils.ensureDirectory(exportTmpPath);
        CompositeFileUtils.createNoMediaFile(exportTmpPath);

        imagePreTmpPath = rootPath + COMPOSE_DIR_NAME + IMAGE_PRE_TMP_DIR_NAME;
        CompositeFileUtils.ensureDirectory(imagePreTmpPath);
        CompositeFileUtils.createNoMediaFile(imagePreTmpPath);
    }

}
