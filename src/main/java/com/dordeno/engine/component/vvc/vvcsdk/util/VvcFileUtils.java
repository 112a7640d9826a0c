/*
 * Finds what an unpacked .vvc package holds, in three steps. getUnzipPath unpacks the package into
 * a cache folder named after it. unzipFiles lists that folder, and readConfigInfo and
 * findProjectPath pick the settings and the project file from the list. Each step takes the
 * previous step's result.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import com.dordeno.engine.component.vvc.vvcsdk.model.project.SharePrjInfo;
import com.dordeno.engine.component.vvc.vvcsdk.util.component.ComponentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a .vvc package: it is unpacked into a folder of the SDK's cache, which holds
 * config.json (the package's settings) and one .prj project file next to its media.
 */
public class VvcFileUtils {
    public static final String PRJ_SUFFIX = ".prj";

    /** Unpacks the package; the folder it was unpacked to, or "" when it could not be. */
    public static String getUnzipPath(String vvcPath) {
        if (!FileUtil.isFile(vvcPath)) {
            return "";
        }
        String dir = ComponentManager.getInstance().getCacheDir() + FileUtil.getBaseName(vvcPath) + File.separator;
        // Any earlier folder with the same base name is removed first, so files from a previous
        // unpack never mix in; two packages with one base name share the folder.
        FileUtil.deleteDirectory(dir);
        try {
            ProjectConverter.unzipFiles(vvcPath, dir);
        } catch (Exception e) {
            // Failure gives the empty string, not null, so callers test for empty.
            return "";
        }
        return dir;
    }

    /** Every file under the folder (the SDK's own ProjectFileUtil lists them). */
    public static List<String> unzipFiles(String dir) {
        return dir == null ? new ArrayList<>() : ProjectFileUtil.listFilesRecursive(dir);
    }

    /** The package's settings from its config.json, or null (ProjectFileUtil reads them). */
    public static SharePrjInfo readConfigInfo(List<String> files) {
        return ProjectFileUtil.readProjectInfo(files);
    }

    /** The package's project file, or null. */
    public static String findProjectPath(List<String> files) {
        if (files == null) {
            return null;
        }
        for (String path : files) {
            // The first match in list order wins, and case is ignored: a.PRJ matches too.
            if (path.toLowerCase().endsWith(PRJ_SUFFIX)) {
                return path;
            }
        }
        return null;
    }
}
