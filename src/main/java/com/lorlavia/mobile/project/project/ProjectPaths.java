/*
 * Derives per-project directory paths from a project file path. The file's name without its
 * extension goes under the app data root or the app cache root, with a trailing separator, and the
 * template directory nests inside the data one. A null or empty path gives an empty string from
 * every method.
 */
package com.lorlavia.mobile.project.project;

import android.text.TextUtils;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;

import java.io.File;

/**
 * 项目路径工具类
 *
 */

public class ProjectPaths {

    /**
     * 获取项目的数据目录
     * <p>
     * 格式为${AppConstants.getDataDir()}filename_without_extension
     */
    public static String getProjectDataDir(String perfDir) {
        if (!TextUtils.isEmpty(perfDir)) {
            String filePrefix = FileUtils.getFileNameWithoutExtension(perfDir);

            // The trailing separator lets callers append a file name directly.
            return AppConstants.getDataDir() + filePrefix + File.separator;
        }

        return "";
    }

    public static String getProjectCacheDir(String perfDir) {
        if (!TextUtils.isEmpty(perfDir)) {
            String filePrefix = FileUtils.getFileNameWithoutExtension(perfDir);

            return AppConstants.getCacheDir() + filePrefix + File.separator;
        }

        return "";
    }

    /**
     * The project's own template files (templates that came with it), named like the data
     * directory inside it.
     */
    public static String getProjectTemplateDir(String perfDir) {
        String dataDir = getProjectDataDir(perfDir);
        // An empty data directory passes through as empty, so no bare template path is built
        // without a project path.
        return TextUtils.isEmpty(dataDir) ? "" : dataDir + "template" + File.separator;
    }
}
