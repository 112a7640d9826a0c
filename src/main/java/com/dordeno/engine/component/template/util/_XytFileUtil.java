/*
 * Unpacks a zip archive into a destination directory and removes directory trees, plus small path
 * and extension checks. UnZipFolder walks the entries in order and runs ensureZipPathSafety on
 * each resolved path before writing anything. It then creates folders for directory entries and
 * streams file entries to disk, collecting the written paths. deleteDirectory recurses through
 * subfolders and calls deleteFile for plain files.
 */
package com.dordeno.engine.component.template.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class _XytFileUtil {


    /**
     * 解压zip文件到指定目录，返回解压的所有文件路径
     */
    public static ArrayList<String> UnZipFolder(String zipFilePath, String destDir)
            throws Exception {
        // Returns null when the archive can't be opened; I/O errors while reading entries or
        // writing files propagate as exceptions instead.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFilePath);
        } catch (Exception e) {
            return null;
        }
        ZipInputStream inZip = new ZipInputStream(fileInputStream);
        ZipEntry zipEntry;
        String entryName;
        ArrayList<String> listFiles = new ArrayList<>();
        File entryFile = null;
        while ((zipEntry = inZip.getNextEntry()) != null) {

            entryName = zipEntry.getName();

            // An entry whose canonical path escapes destDir aborts the whole extraction with null;
            // files written for earlier entries stay on disk.
            entryFile = new File(destDir, entryName);
            try {
                ensureZipPathSafety(entryFile, destDir);
            } catch (Throwable t) {
                return null;
            }

            // Directory entry names end with a separator, so one trailing character is dropped
            // before mkdirs; e.g. "img/" becomes the folder destDir/img.
            if (zipEntry.isDirectory()) {
                // strip the trailing separator to get the folder name
                entryName = entryName.substring(0, entryName.length() - 1);
                File folder = new File(destDir + File.separator + entryName);
                folder.mkdirs();
            } else {

                File outFile = null;
                FileOutputStream out = null;
                // A separator is added only when destDir lacks one, so "out" and "out/" both give
                // "out/a.png" for the entry "a.png".
                StringBuilder sb = new StringBuilder(destDir);
                if (!destDir.endsWith(File.separator)) {
                    sb.append(File.separator);
                }
                sb.append(entryName);
                String path = sb.toString();
                outFile = new File(path);
                // Parent folders are created here because a file entry may arrive before, or
                // without, its directory entry.
                outFile.getParentFile().mkdirs();
                outFile.createNewFile();
                out = new FileOutputStream(outFile);
                byte[] buffer = new byte[8192];
                int len = 0;
                // read on the ZipInputStream returns -1 at the end of the current entry, not of
                // the archive, so each file gets only its own bytes.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
                // Only file entries are reported; directories are created but not listed.
                listFiles.add(path);

            }
        }
        inZip.close();
        try {
            fileInputStream.close();
        } catch (Exception e) {
        }

        return listFiles;
    }

    /**
     * Deletes files and subdirectories depth-first, stopping at the first failure, then deletes
     * the directory itself. Returns false if the path is missing or isn't a directory; when
     * listFiles returns null, true comes back without deleting anything.
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        if (files == null) {
            return true;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }

        // The directory itself is removed last because File.delete fails on a non-empty directory.
        return dirFile.delete();
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static boolean deleteFile(String filePath) {
        // Returns false for an empty path or one that isn't a regular file, such as a directory.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean flag = false;
        File file = new File(filePath);
        // 路径为文件且不为空则进行删除
        if (file.isFile()) {
            try {
                file.delete();
                flag = true;
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    /*
     * 防止ZIP路径穿越漏洞（Zip Path Traversal Vulnerability）
     * */
    private static void ensureZipPathSafety(final File outputFile, final String destDirectory) throws Exception {
        // Canonical paths resolve ".." and symlinks, so an entry like "../x" resolves outside
        // destDir and is rejected. The separator-terminated prefix stops a sibling such as
        // "/data/out2" from passing as inside "/data/out"; a path equal to destDir itself is
        // allowed.
        String destDirCanonicalPath = new File(destDirectory).getCanonicalPath();
        String outputFileCanonicalPath = outputFile.getCanonicalPath();
        String destDirPrefix = destDirCanonicalPath.endsWith(File.separator)
                ? destDirCanonicalPath : destDirCanonicalPath + File.separator;
        if (!outputFileCanonicalPath.equals(destDirCanonicalPath)
                && !outputFileCanonicalPath.startsWith(destDirPrefix)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", outputFileCanonicalPath));
        }
    }

    /**
     * Returns everything before the last separator, e.g. "a/b/c.xyt" with "/" gives "a/b"; an
     * empty path or one without the separator gives "".
     */
    public static String getParentPath(String xytFilePath, String separator) {
        if (TextUtils.isEmpty(xytFilePath)) {
            return "";
        }
        int last = xytFilePath.lastIndexOf(separator);
        if (last == -1) {
            return "";
        }
        return xytFilePath.substring(0, last);
    }

    /**
     * Needs the file to exist and its name to end in ".xyt", compared case-sensitively, so "A.XYT"
     * fails.
     */
    public static boolean isXytFile(File file) {
        return file.exists() && file.getName().endsWith(".xyt");
    }

    public static boolean isZipFile(File file) {
        return file.exists() && file.getName().endsWith(".zip");
    }
}
