/*
 * Static helpers for local file work on Android: creating, checking, listing, copying, moving,
 * renaming and deleting files and directories, plus helpers for storage space and file names. Only
 * copyRecursively and copyDirectory declare IOException; the others report failure through values
 * such as false, null, 0 or a status code. Moving is layered: moveFile tries a rename first, then
 * falls back to copyRecursively, which alternates with copyDirectory and ends in copyFile and
 * copyFileWithProgress. Several operations branch on CommonConfig.HAS_OREO, using Apache Commons
 * IO when it is set and the hand-written versions otherwise.
 */
package com.privatra.jallarix.common;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.privatra.elnerex.common.manager.AppInitManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class FileUtils {

    /**
     * File Operation Status code
     */
    public static class StatusCodes {

        /**
         * Of these codes, checkStorage returns only STATUS_NONE, STATUS_CREATE_FAILED and
         * STATUS_SPACE_OK.
         */
        public static final int STATUS_NONE = 0;

        public static final int STATUS_FILE = 1;

        public static final int STATUS_CREATE_FAILED = 2;

        public static final int STATUS_DIRECTORY = 3;

        public static final int STATUS_ERROR = 4;

        public static final int STATUS_BUSY = 5;

        public static final int STATUS_DENIED = 6;

        public static final int STATUS_SPACE_OK = 11;

    }

    /**
     * 可用空间小于等于这个大小时，会做一些相应的操作
     */
    public static final long SMALL_FILE_LIMIT = 1024 * 500;

    /**
     * Creates the directory if needed, then classifies its usable space. The result is
     * STATUS_SPACE_OK when the space is above 0 and at most SMALL_FILE_LIMIT (1024 * 500 = 512,000
     * bytes), and STATUS_NONE otherwise. For example, 300,000 free bytes give STATUS_SPACE_OK,
     * while 0 or 2,000,000 bytes give STATUS_NONE.
     */
    public static int checkStorage(String path) {
        if (!ensureDirectory(path)) {
            return StatusCodes.STATUS_CREATE_FAILED;
        }

        long spaceLeft = getUsableSpace2(path);
        if (spaceLeft > 0 && spaceLeft <= SMALL_FILE_LIMIT) {
            return StatusCodes.STATUS_SPACE_OK;
        }

        return StatusCodes.STATUS_NONE;
    }

    /**
     * 复制流
     *
     * @param is 输入流
     * @param os 输出流
     * @return 是否成功
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        // Neither stream is closed here, so the caller keeps ownership of both. False means a null
        // stream or an exception during read, write or flush; any bytes already written stay in
        // the output.
        boolean result = false;
        if (null != is && null != os) {
            byte b[] = new byte[4096];
            try {
                int byteRead = 0;
                while ((byteRead = is.read(b)) != -1) {
                    os.write(b, 0, byteRead);
                }

                os.flush();

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 拷贝File(只支持文件拷贝)
     *
     * @param srcFileStr 源文件
     * @param desFileStr 目标文件
     * @return 是否成功
     */
    public static boolean copyFile(String srcFileStr, String desFileStr) {
        // Passes no listener, so no progress callbacks are made.
        return copyFileWithProgress(srcFileStr, desFileStr, null);
    }

    /**
     * Refuses null paths, identical path strings, and sources that are missing or are not regular
     * files. It returns true only after every byte has been written and flushed. On an exception
     * the listener gets onError with the exception message, and false is returned.
     */
    public static boolean copyFileWithProgress(String srcFileStr, String desFileStr, ProgressListener l) {
        if (null == srcFileStr || null == desFileStr || srcFileStr.equals(desFileStr)) {
            return false;
        }

        File srcFile = new File(srcFileStr);
        if (!srcFile.exists()) {
            return false;
        }

        if (!srcFile.isFile()) {
            return false;
        }

        File desFile = new File(desFileStr);
        // If the destination's parent is missing, it is created along with an empty file. If the
        // parent exists, the FileOutputStream below creates the file. Failures here are only
        // printed; opening the output stream then decides the outcome.
        if (!desFile.exists()) {
            try {
                File desParentDir = desFile.getParentFile();
                if (null != desParentDir && !desParentDir.exists()) {
                    if (desParentDir.mkdirs()) {
                        desFile.createNewFile();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] buffer = new byte[4096];

        InputStream srcStream = null;
        OutputStream desStream = null;

        double percent = 0.0;
        try {
            srcStream = new FileInputStream(srcFile);
            // On a freshly opened file stream, available() gives the bytes left to read, which
            // serves as the total size for progress.
            double total = srcStream.available();

            desStream = new FileOutputStream(desFile);

            int length = 0;
            while ((length = srcStream.read(buffer)) != -1) {
                desStream.write(buffer, 0, length);
                if (null != l) {
                    // Progress is the fraction already read. For an 8192-byte file, available() is
                    // 4096 after the first 4096-byte read, so percent = (1 - 4096 / 8192) * 100 =
                    // 50. An empty file never enters this loop, so the division by a zero total
                    // does not run.
                    percent = (1 - (double)srcStream.available() / total) * 100;
                    l.onProgress(percent);
                }
            }

            desStream.flush();

            if (null != l) {
                // A final 100 is always sent before onComplete, including for an empty file that
                // produced no callbacks in the loop.
                l.onProgress(100);
                l.onComplete();
            }

            return true;
        } catch (Exception e) {
            if (null != l) {
                l.onError(e.getMessage());
            }

            e.printStackTrace();

            return false;
        } finally {
            // Both streams are closed whatever happened, output first. A failure to close is only
            // printed and does not change the value already chosen for return.
            try {
                if (null != desStream) {
                    desStream.close();
                }

                if (null != srcStream) {
                    srcStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确保目录存在，否则创建该目录
     *
     * @param directory 文件路径
     * @return 是否已存在目录/成功创建了目录
     */
    public static boolean ensureDirectory(String directory) {
        if (TextUtils.isEmpty(directory)) {
            return false;
        }

        File dir = new File(directory);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }

        // The result of mkdirs() is ignored and the path is checked again, so success depends only
        // on whether a directory exists afterwards. A path already taken by a regular file gives
        // false.
        dir.mkdirs();

        dir = new File(directory);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }

        return false;
    }

    /**
     * Deletes depth-first: regular files go through deleteFile, anything else through recursion,
     * and the directory itself is removed once it is empty. The first failure stops the walk and
     * returns false; entries deleted before it stay deleted. A path that is missing or is not a
     * directory gives false.
     */
    public static boolean deleteDirectory(String sPath) {
        boolean flag = true;
        // 如果 sPath 不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files == null) {
            // When listFiles() returns null, the directory itself is not deleted, yet true is
            // returned.
            return true;
        }

        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            return false;
        }

        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        if (TextUtils.isEmpty(sPath)) {
            return false;
        }

        File file = new File(sPath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile()) {
            try {
                // The boolean from delete() is not examined. True therefore means only that the
                // path was a regular file when checked and that delete() did not throw; a
                // directory or a missing path gives false.
                file.delete();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 删除多个文件
     */
    public static boolean deleteFiles(String[] filesList) {
        // Each path is tried on its own and individual failures are ignored, so the result is
        // true, even for a null array.
        if (filesList != null) {
            for (String sPath : filesList) {
                deleteFile(sPath);
            }
        }
        return true;
    }

    /**
     * 获取文件最后修改时间
     *
     * @param sPath 文件路径
     * @return 最后修改时间
     */
    public static long getLastModified(String sPath) {
        // A missing path yields 0; an existing one yields File.lastModified() in milliseconds
        // since the epoch.
        File f = new File(sPath);
        if (f.exists()) {
            return f.lastModified();
        }
        return 0;
    }

    /**
     * 返回文件名（不包括扩展名）
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String fileName = new File(filePath).getName();
        if (!TextUtils.isEmpty(fileName)) {
            int dot = fileName.lastIndexOf(".");
            // dot > 0 leaves names whose only dot comes first untouched: "a.tar.gz" becomes
            // "a.tar", while ".profile" is returned unchanged.
            if ((dot > 0)) {
                fileName = fileName.substring(0, dot);
            }
        }
        return fileName;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }

        if (path.endsWith(File.separator)) {
            return "";
        }

        int index = path.lastIndexOf(File.separator);
        // The path is cut only after a separator at an index above 0. "/sd/x.png" gives "x.png",
        // but "/x.png", whose only separator is at index 0, is returned whole.
        if (index > 0) {
            return path.substring(index + 1);
        } else {
            return path;
        }
    }


    /**
     * 返回文件的后缀名
     */
    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // The last dot is searched across the whole path, not just the final name, and the rest is
        // upper-cased. "pics/a.jpg" gives "JPG"; a path with no dot gives null.
        int index = filePath.lastIndexOf(".");
        if (index < 0) {
            return null;
        }

        return filePath.substring(index + 1).toUpperCase();
    }

    public static String generateUniqueFilePath(final String directory, final String prefix, final String extension, int initIndex) {
        if (directory == null || prefix == null || extension == null) {
            return null;
        }

        // The extension is appended exactly as given, so callers include the dot. With directory
        // "/d", prefix "img", extension ".png" and initIndex 0, "/d/img.png" is tried first. If
        // that is taken, the prefix becomes "img_" and the index starts at 1, trying
        // "/d/img_1.png", "/d/img_2.png" and so on.
        String fullPath = directory;
        String fileName = prefix;
        if (!fullPath.endsWith(File.separator)) {
            fullPath += File.separator;
        }
        if (!fileName.endsWith("_")) {
            String destPath = String.format(Locale.US, "%s%s%s", fullPath, fileName, extension);
            if (!FileUtils.isFileExists(destPath)) {
                return destPath;
            }
            initIndex = (initIndex == 0 ? 1 : initIndex);
            fileName += "_";
        }
        // A prefix that already ends in "_" skips the unsuffixed try and starts at initIndex as
        // passed, even 0. The loop has no upper bound and ends only when isFileExists reports a
        // free path.
        for (int i = initIndex; ; i++) {
            String destPath = String.format(Locale.US, "%s%s%d%s", fullPath, fileName, i, extension);
            if (!FileUtils.isFileExists(destPath)) {
                return destPath;
            }
        }
    }

    public static long getUsableSpace2(String sPath) {
        if (TextUtils.isEmpty(sPath)) {
            return 0;
        }

        // Any path under the external storage directory is measured on that directory itself,
        // whether or not the path exists yet.
        String sSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (sPath.startsWith(sSDPath)) {
            File file = new File(sSDPath);
            return file.getUsableSpace();
        }

        File file = new File(sPath);
        // Otherwise the code climbs to the nearest existing ancestor, because getUsableSpace() on
        // a missing file yields 0. The climb stops at the filesystem root, and a relative path
        // whose parents run out falls back to that root.
        while (!file.exists()) {
            file = file.getParentFile();
            if (file == null) {
                file = new File(File.separator);
                break;
            }

            if (file.getAbsolutePath().equals(File.separator)) {
                break;
            }
        }
        return file.getUsableSpace();
    }

    public static boolean isDirectoryWritable(String directory) {
        File dir = new File(directory);
        // True only for an existing directory that the process may write to.
        return dir.isDirectory() && dir.canWrite();
    }

    public static boolean isDirectoryExists(String directory) {
        if (TextUtils.isEmpty(directory)) {
            return false;
        }

        File dir = new File(directory);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }

        return false;
    }

    public static boolean isFileExisted(String filePath) {
        return isFileExists(filePath);
    }

    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (filePath.startsWith("assets_android://")) {
            String assetFilePath = filePath.substring(17);
            if (TextUtils.isEmpty(assetFilePath)) {
                return false;
            }

            return AssetUtils.isAssetFile(AssetUtils.assetRoot, assetFilePath);
        }

        File file = new File(filePath);
        // Only regular files count; a directory path gives false.
        if (file.isFile() && file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * copyFileWithProgress calls these synchronously on the copying thread. onProgress receives
     * values from 0 to 100, followed by onComplete after a final 100, or onError with the
     * exception message.
     */
    public interface ProgressListener {
        void onProgress(double percent);

        void onComplete();

        void onError(String errorStr);
    }

    public static List<File> listFilesRecursive(String folder) {
        // With HAS_OREO set, the folder is created if missing, and Commons IO lists every file
        // below it; a null extension array means no filter. Otherwise the breadth-first listFiles2
        // does the walk.
        if (CommonConfig.HAS_OREO) {
            ensureDirectory(folder);
            return (List<File>) org.apache.commons.io.FileUtils.listFiles(
                    new File(folder), null, true);
        }else{
            return listFiles2(folder, true);
        }
    }

    /**
     * Without includeSub, it returns the direct children, directories included, as a fixed-size
     * list backed by the array. A folder that is missing or cannot be listed gives an empty
     * ArrayList.
     */
    public static List<File> listFiles2(String folder, boolean includeSub) {
        if (!includeSub) {
            File[] files = new File(folder).listFiles();
            if (files == null) {
                return new ArrayList<>();
            } else {
                return Arrays.asList(files);
            }
        }
        List<File> result = new ArrayList<>();
        Queue<File> queue = new LinkedList<>();
        queue.add(new File(folder));

        // Breadth-first walk: directories go back on the queue and regular files are collected.
        // Directories whose listing fails are skipped.
        while (!queue.isEmpty()) {
            File parent = queue.poll();
            File[] children = parent.listFiles();
            if (children == null) {
                continue;
            }
            for (File childFile : children) {
                if (childFile.isDirectory()) {
                    queue.add(childFile);
                } else if (childFile.isFile()) {
                    result.add(childFile);
                }
            }
        }
        return result;
    }

    public static void copyRecursively(@NonNull File src, @NonNull File target) throws IOException {
        // Together with copyDirectory, this walks the tree: directories recurse through
        // copyDirectory, and every other entry is copied as a single file.
        if (src.isDirectory()) {
            copyDirectory(src, target);
        } else {
            // A failed file copy is reported by throwing, so callers do not treat it as done.
            if (!copyFile(src.getAbsolutePath(), target.getAbsolutePath())) {
                throw new IOException("Cannot copy file: " + src.getAbsolutePath());
            }
        }
    }

    public static boolean moveFilePath(String srcPath, String destDir) {
        // destDir is used as the full destination path, not as a folder to move into. Both
        // branches print any exception and return false.
        if (CommonConfig.HAS_OREO) {
            try {
                org.apache.commons.io.FileUtils.moveFile(new File(srcPath), new File(destDir));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            try {
                return moveFile(new File(srcPath), new File(destDir));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static void copyDirectory(@NonNull File src, @NonNull File dst) throws IOException {
        // mkdir creates only the last level, so the target's parent must already exist. If the
        // target cannot be created, the method returns without copying or throwing.
        if (!dst.exists()) {
            if (!dst.mkdir()) {
                return;
            }
        }
        String[] entries = src.list();

        // Each entry is copied under the same name. An IOException from any entry stops the loop
        // and propagates, leaving the earlier entries copied.
        for (final String entry : entries) {
            copyRecursively(new File(src, entry), new File(dst, entry));
        }
    }

    public static boolean moveFile(@NonNull File srcFile, @NonNull File dstFile) {
        if (!srcFile.exists()) {
            return false;
        }
        // For a directory source, a missing destination is created as a directory before the rename is attempted.
        if (srcFile.isDirectory() && !dstFile.exists()) {
            boolean createSuccess = ensureDirectory(dstFile.getPath());
            if (!createSuccess) {
                return false;
            }
        }
        try {
            // A plain rename is tried first; the method falls back to copying only when the rename
            // fails.
            if (!srcFile.renameTo(dstFile)) {
                // The separator added after the source path keeps siblings with a shared prefix
                // apart: moving "/a/b" to "/a/b/c" is refused, while "/a/bc" is allowed.
                if (dstFile.getCanonicalPath().startsWith(srcFile.getCanonicalPath() + File.separator)) {
                    throw new IOException("Cannot move directory: " + srcFile.getAbsolutePath() +
                            " to a subdirectory of itself: " + dstFile.getAbsolutePath());
                }
                copyRecursively(srcFile, dstFile);
            }
        } catch (IOException e) {
            return false;
        }
        // After a successful rename or copy, the source path is passed to deleteDirectory and its
        // result is not checked, so true reflects only the move step.
        deleteDirectory(srcFile.getAbsolutePath());
        return true;
    }

    public static boolean moveFileToDirectory(String filePath, String pastePath) {
        boolean isSuccess = true;
        final File file = new File(filePath);
        // Only existing sources that are not directories are accepted.
        if (!file.exists() || file.isDirectory()) {
            return false;
        }
        if (CommonConfig.HAS_OREO) {
            try {
                // With HAS_OREO set, Commons IO moves the file into pastePath and creates that
                // directory when it is missing (the true argument).
                org.apache.commons.io.FileUtils.moveFileToDirectory(file, new File(pastePath), true);
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        } else {
            File newFile = new File(pastePath, file.getName());
            // The hand-written branch refuses to overwrite an existing file of the same name, and
            // removes the source only after the copy succeeds.
            if (newFile.exists()) {
                return false;
            }
            if (copyFile(file.getAbsolutePath(), newFile.getAbsolutePath())) {
                deleteFile(filePath);
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * 重命名一个文件
     *
     * @param oldPath 原文件路径
     * @param newPath 重命名文件的新路径
     * @return 是否重命名成功
     */
    public static boolean renameFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // Only a regular file is renamed, and the result is whatever renameTo reports.
        if (oldFile.isFile() && oldFile.renameTo(newFile)) {
            return true;
        }
        return false;
    }

}
