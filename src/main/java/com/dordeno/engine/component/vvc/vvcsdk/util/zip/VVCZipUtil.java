/*
 * Builds a shareable .vvc archive from an editor project. createSharePrjZip parses the project and
 * copies its template, font and media files into staging folders under OPTIMIZE_DIR. It lists each
 * file as a ZipItem, paired with a depth value for ProjectConverter.packZip. Side files from the
 * project's parent folder, music point files, the .prj file and a newly written config.json are
 * added next. The archive is then packed in the cache directory and moved into the export
 * directory. The staging folders are fixed static paths, and the project staging folder is emptied
 * on each call, so two calls running at once would disturb each other's files.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.zip;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.model.project.SharePrjInfo;
import com.dordeno.engine.component.vvc.vvcsdk.util.FileUtil;
import com.dordeno.engine.component.vvc.vvcsdk.util.ProjectConverter;
import com.dordeno.engine.component.vvc.vvcsdk.util.TemplateUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.ZipItem;
import com.dordeno.engine.component.vvc.vvcsdk.util.component.ComponentManager;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.project.EditorProject;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.project.EditorProjectLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jallarix.engine.storyboard.QProjectData;

@Keep
public class VVCZipUtil {
    /**
     * Name of the settings file written beside the project file and packed at depth 0. Files with
     * this name in the project folder are skipped, so only the new one is packed.
     */
    private static final String CONFIG_NAME = "config.json";
    /**
     * Files in the project folder whose names start with this prefix are left out of the archive.
     */
    private static final String INNER_TEMPLATE_CACHE_FILENAME = "music_mark_point_";
    /**
     * Root of all staging folders. It is resolved once when the class is loaded, so
     * ComponentManager.getInstance() must be usable by then.
     */
    private static final String OPTIMIZE_DIR = ComponentManager.getInstance().getOptimizePath("optimize_share" + File.separator);
    /**
     * Staging folder for side files and music point files, whose contents are packed at depth 1.
     */
    private static final String PROJECT_OPTIMIZE_DIR = OPTIMIZE_DIR + "project" + File.separator;
    private static final String MEDIA_OPTIMIZE_DIR = OPTIMIZE_DIR + "media" + File.separator;
    /**
     * Each template's files go into a subfolder here named after the folder that holds the .xyt
     * file.
     */
    private static final String TEMPLATE_OPTIMIZE_DIR = OPTIMIZE_DIR + "template" + File.separator;
    /**
     * Fonts ending in .ttf are staged here and packed at depth 2.
     */
    private static final String FONT_OPTIMIZE_DIR = TEMPLATE_OPTIMIZE_DIR +
            "font" + File.separator;
    /**
     * Subfolder of the project root's parent folder that holds music point files. It is deleted
     * once its files are staged.
     */
    private final static String VVC_MUSIC_POINT_DIR = "music_points" + File.separator;

    /**
     * Adds every file of a template folder to zipItems, copying each into zipDir. Each subfolder
     * recurses with a depth one higher and a matching subfolder of zipDir. Given a file path, it
     * walks that file's parent folder instead, so passing an .xyt file stages its whole folder. A
     * path that is neither a folder nor a file adds nothing. Example: a file in sub/ of template
     * folder abc, starting at depth 2, goes to TEMPLATE_OPTIMIZE_DIR/abc/sub/ at depth 3.
     */
    private static void assembleXytZipItems(List<ZipItem> zipItems, String path, int zipDepth,
                                            String zipDir) {
        if (FileUtil.exists(path) && new File(path).isDirectory()) {
            File dirFile = new File(path);
            File files[] = dirFile.listFiles();
            if (null != files && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        String filePath = optimizeResPath(zipDir, file.getAbsolutePath());
                        zipItems.add(new ZipItem(filePath, zipDepth));
                    } else {
                        String separator = File.separator;
                        String subZipDir;
                        // A separator is added only when zipDir lacks one, so nested staging paths
                        // get exactly one between parts.
                        if (!zipDir.endsWith(separator)) {
                            subZipDir = zipDir + separator + file.getName() + separator;
                        } else {
                            subZipDir = zipDir + file.getName() + separator;
                        }
                        assembleXytZipItems(zipItems, file.getAbsolutePath(), zipDepth + 1, subZipDir);
                    }
                }
            }
        } else if (FileUtil.isFile(path)) {
            // The depth and zipDir are kept, so the file's siblings land directly in zipDir.
            assembleXytZipItems(zipItems, FileUtil.getParentPath(path), zipDepth, zipDir);
        }
    }

    /**
     * Returns the path of the exported .vvc file, or an empty string if mVvcProjPath does not
     * parse into a valid project. Errors while writing config.json or while packing are only
     * printed, and the export path is still returned. The archive is named after the base name of
     * mProjectRootDir. When fromCreatorDir is set, it goes into a Creator subfolder of the export
     * directory.
     */
    public static String createSharePrjZip(String mProjectRootDir, String mVvcProjPath,
                                           String mPrjFilePath, int versioncode,
                                           ArrayMap<String, Integer> editorSpecs,
                                           String mVvcCreateId, String mVvcExportId,
                                           int mDuration, int mMaxScenes, boolean fromCreatorDir) {
        EditorProject editorProject = EditorProjectLoader.parseProject(mVvcProjPath);
        if (editorProject == null || !editorProject.isValid()) {
            return "";
        }

        // Template and media paths come from the project data. Paths that are not files are
        // skipped below.
        List<String> filePaths = getPrjFilePaths(editorProject);

        List<ZipItem> zipItems = new ArrayList<>();
        for (String filePath : filePaths) {
            if (FileUtil.isFile(filePath)) {
                // Files that TemplateUtils.isAssetsAndroidPath accepts are left out of the
                // archive.
                if (TemplateUtils.isAssetsAndroidPath(filePath)) {
                    continue;
                }
                // A template brings every file of its folder, copied under a staging subfolder
                // named after that folder, starting at depth 2.
                if (isXyt(filePath)) {
                    String xytCacheDir = getXytCacheDir(filePath);
                    assembleXytZipItems(zipItems, filePath, 2, xytCacheDir);
                } else if (isFont(filePath)) {
                    // Fonts are copied into FONT_OPTIMIZE_DIR at depth 2, while all other media go
                    // in at depth 1.
                    filePath = optimizeResPath(FONT_OPTIMIZE_DIR, filePath);
                    zipItems.add(new ZipItem(filePath, 2));
                } else if (filePath.startsWith(MEDIA_OPTIMIZE_DIR)) {
                    zipItems.add(new ZipItem(filePath, 1));
                } else {
                    filePath = optimizeResPath(MEDIA_OPTIMIZE_DIR, filePath);
                    zipItems.add(new ZipItem(filePath, 1));
                }
            }
        }
        // Every file in this folder is packed at depth 1 further down. It is emptied first, so
        // only the files copied in this call are packed.
        FileUtil.deleteDir(PROJECT_OPTIMIZE_DIR);
        FileUtil.makeDirs(PROJECT_OPTIMIZE_DIR);

        // This base name names both the cached archive and the exported one.
        String fileName = FileUtil.getBaseName(mProjectRootDir);

        // Side files are taken from the parent folder of the project root.
        String folderPath = FileUtil.getParentPath(mProjectRootDir);
        if (FileUtil.exists(folderPath)) {
            File dirFile = new File(folderPath);
            if (dirFile.isDirectory()) {
                File files[] = dirFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // Skipped here are names with the template cache prefix, empty files,
                            // any .prj file, an old config.json, and mPrjFilePath itself, which is
                            // added on its own below.
                            if (file.getName().startsWith(VVCZipUtil.INNER_TEMPLATE_CACHE_FILENAME))
                                continue;
                            long fLen = FileUtil.getFileLength(file);
                            if(fLen <= 0)
                                continue;

                            if (file.getAbsolutePath().endsWith(".prj")) continue;
                            if (file.getName().equals(VVCZipUtil.CONFIG_NAME)) continue;

                            if (file.getAbsolutePath().equals(mPrjFilePath)) continue;
                            // A file copied here is packed later by the loop over
                            // PROJECT_OPTIMIZE_DIR, at depth 1. Only when the copy fails is the
                            // original added now, at depth 0.
                            String tempPath = VVCZipUtil.PROJECT_OPTIMIZE_DIR + file.getName();
                            FileUtil.deleteFile(tempPath);
                            if(!FileUtil.copyFile(file.getAbsolutePath(), tempPath)){
                                tempPath = file.getAbsolutePath();
                                zipItems.add(new ZipItem(tempPath, 0));
                            }
                        }
                    }
                }
            }
        }

        // Music point files are staged the same way but without the name filters, and their folder
        // is deleted afterwards.
        String targetFderPath = folderPath + VVC_MUSIC_POINT_DIR;
        if (FileUtil.exists(targetFderPath)) {
            File dirFile = new File(targetFderPath);
            if (dirFile.isDirectory()) {
                File files[] = dirFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            long fLen = FileUtil.getFileLength(file);
                            if(fLen <= 0)
                                continue;
                            String tempPath = VVCZipUtil.PROJECT_OPTIMIZE_DIR + file.getName();
                            FileUtil.deleteFile(tempPath);
                            if(!FileUtil.copyFile(file.getAbsolutePath(), tempPath)){
                                tempPath = file.getAbsolutePath();
                                zipItems.add(new ZipItem(tempPath, 0));
                            }
                        }
                    }
                }
            }
            FileUtil.deleteDir(targetFderPath);
        }

        // The project file goes in at depth 0, from a copy in OPTIMIZE_DIR or, if copying fails,
        // from its own path.
        if (FileUtil.isFile(mPrjFilePath)) {
            File f = new File(mPrjFilePath);
            String fileNm = f.getName();//prj文件名
            String tempPath = VVCZipUtil.OPTIMIZE_DIR + fileNm;
            FileUtil.deleteFile(tempPath);
            if(!FileUtil.copyFile(mPrjFilePath, tempPath)){
                tempPath = mPrjFilePath;
            }
            zipItems.add(new ZipItem(tempPath, 0));
        }

        File appRootDir = new File(VVCZipUtil.PROJECT_OPTIMIZE_DIR);
        if (appRootDir.isDirectory()) {
            File dirFile = appRootDir;
            if (dirFile.isDirectory()) {
                File files[] = dirFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            zipItems.add(new ZipItem(file.getAbsolutePath(), 1));
                        }
                    }
                }
            }
        }

        // The share info becomes JSON and is written as config.json beside the project file,
        // replacing any older one, then packed at depth 0.
        String cfgJson = prepareSharePrjInfo(versioncode,
                editorSpecs, mVvcCreateId, mVvcExportId, mDuration, mMaxScenes);
        folderPath = FileUtil.getParentPath(mVvcProjPath) + VVCZipUtil.CONFIG_NAME;
        if (FileUtil.isFile(folderPath)) {
            FileUtil.deleteFile(folderPath);
        }
        FileOutputStream fos = null;
        try {
            File file = new File(folderPath);
            fos = new FileOutputStream(file);
            fos.write(cfgJson.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        zipItems.add(new ZipItem(folderPath, 0));

        // Any older archive of the same name is deleted, both in the cache and in the export
        // directory, before the new one takes its place.
        String vvcPath = ComponentManager.getInstance().getCacheDir() + fileName + ".vvc";
        FileUtil.deleteFile(vvcPath);
        try {
            ProjectConverter.packZip(vvcPath,
                    zipItems.toArray(new ZipItem[zipItems.size()]));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Example: with root /p/Demo and fromCreatorDir true, the result is the export directory
        // followed by Creator/Demo.vvc.
        folderPath = ComponentManager.getInstance().getExportDir("");
        /* 来自创作者目录时存放到Creator子文件夹 */
        if (fromCreatorDir){
            folderPath += "Creator/";
        }
        folderPath += fileName + ".vvc";
        FileUtil.deleteFile(folderPath);
        FileUtil.moveFile(vvcPath, folderPath);
        return folderPath;
    }

    /**
     * Lists the file of each project template that XytManager resolves, skipping unknown IDs, then
     * every media path as stored. createSharePrjZip drops the paths that are not files.
     */
    private static List<String> getPrjFilePaths(EditorProject prj) {
        List<String> filePaths = new ArrayList<>();
        QProjectData qProjectData = prj.projectHolder.fetchProjectData();
        long[] templates = qProjectData.templates;
        if (templates != null) {
            for (long templateID : templates) {
                XytInfo xytInfo = XytManager.getXytInfo(templateID);
                if (xytInfo != null) {
                    filePaths.add(xytInfo.getFilePath());
                }
            }
        }
        QProjectData.QProjectMediaInfo[] mediaInfos = qProjectData.mediaInfos;
        if (mediaInfos != null) {
            for (QProjectData.QProjectMediaInfo mediaInfo : mediaInfos) {
                filePaths.add(mediaInfo.strFilePath);
            }
        }

        return filePaths;
    }

    /**
     * Example: /t/abc/x.xyt maps to TEMPLATE_OPTIMIZE_DIR plus abc/, so templates whose folders
     * share a name also share a staging folder.
     */
    private static String getXytCacheDir(String srcXytPath) {
        String xytDir = FileUtil.getParentPath(srcXytPath);
        return TEMPLATE_OPTIMIZE_DIR + new File(xytDir).getName() + File.separator;
    }

    /**
     * Matches a .ttf suffix in any case, and null or empty gives false. Locale.US keeps the
     * lowercasing the same under every device locale.
     */
    private static boolean isFont(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            return path.toLowerCase(Locale.US).endsWith(".ttf");
        }
    }

    /**
     * Same check as isFont, for the .xyt suffix.
     */
    private static boolean isXyt(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            return path.toLowerCase(Locale.US).endsWith(".xyt");
        }
    }

    /**
     * The copy keeps the source file name and replaces any existing file. Two sources with
     * the same name therefore both resolve to the last copy. A failed copy is ignored and the
     * path is still returned.
     */
    private static String optimizeResPath(String optimizeResDir, String srcPath) {
        FileUtil.makeDirs(optimizeResDir);
        String filePath = optimizeResDir + new File(srcPath).getName();
        // A source that already sits in the staging folder is returned untouched, since deleting
        // the target would delete the source.
        if (!filePath.equals(srcPath)) {
            FileUtil.deleteFile(filePath);
            FileUtil.copyFile(srcPath, filePath);
        }
        return filePath;
    }

    /**
     * Copies the arguments into a SharePrjInfo and serializes it with Gson into the config.json
     * text.
     */
    private static String prepareSharePrjInfo(int versioncode,
                                              ArrayMap<String, Integer> editorSpecs,
                                              String mVvcCreateId,
                                              String mVvcExportId,
                                              int mDuration, int mMaxScenes) {
        SharePrjInfo sharePrjInfo = new SharePrjInfo();
        sharePrjInfo.versioncode = versioncode;
        sharePrjInfo.editorSpecs = editorSpecs;
        sharePrjInfo.mVvcCreateId = mVvcCreateId;
        sharePrjInfo.mVvcExportId = mVvcExportId;
        sharePrjInfo.mDuration = mDuration;
        sharePrjInfo.mMaxScenes = mMaxScenes;
        Gson gson = new Gson();
        return gson.toJson(sharePrjInfo);
    }
}
