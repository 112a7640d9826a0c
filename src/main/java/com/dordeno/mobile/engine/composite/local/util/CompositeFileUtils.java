package com.dordeno.mobile.engine.composite.local.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class CompositeFileUtils {
    public static final long MAX_COPY_BUFFER = 500 * 1024;
    public static final String NOMEDIA_FILE = ".nomedia";

    /**
     * Returns 0 when the target directory exists or can be created and passes the write check, 1
     * when it cannot be created, and 21 when canWrite fails. A path ending in a separator is the
     * directory itself; otherwise its parent is used, so "/a/b/out.mp4" checks "/a/b/".
     */
    public static int checkWritable(String path) {
        String directory = CompositeFileUtils.resolveLocalPath(path);
        int error = 0;
        if (!directory.endsWith(File.separator))
            directory = getParentDirectory(directory);
        if (!ensureDirectory(directory))
            return 1;
        File file = new File(directory);
        // From API 29 the canWrite test runs only under legacy external storage, so with scoped
        // storage a directory that ensureDirectory accepted yields 0 untested.
        if (Build.VERSION.SDK_INT >= 29 /*Build.VERSION_CODES.Q*/) {
            if (Environment.isExternalStorageLegacy() && !file.canWrite())
                error = 21;
        } else if (!file.canWrite())
            error = 21;
        return error;
    }

    public static boolean copyPath(String oldPath, String newPath) {
        return _Target29PathUtils.copyFile(oldPath, newPath);
    }

    /**
     * Copies in 4096-byte chunks, creating or overwriting newPath. Returns false without touching
     * anything when either path is null, both are equal, or the source is missing or not a regular
     * file; a missing destination parent makes the open fail and gives false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean bRet = false;
        if (oldPath != null && newPath != null && !oldPath.equals(newPath)) {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                return bRet;
            } else if (!oldFile.isFile()) {
                return bRet;
            }

            File dstFile = new File(newPath);

            byte[] buffer = new byte[4096];
            InputStream in = null;
            OutputStream out = null;
            try {
                try {
                    in = new FileInputStream(oldFile);
                    out = new FileOutputStream(dstFile);

                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();

                    bRet = true;
                } finally {
                    // Output is closed before input; a failed close is only logged and leaves the
                    // result already set.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Open, read and write failures land here; bytes already written to the
                // destination stay on disk.
                bRet = false;
                e.printStackTrace();
            }
        }

        return bRet;
    }

    /**
     * If MediaStore throws IOException for a content URI, control falls through to decodeFile with
     * the same string. Any Throwable there, including OutOfMemoryError, yields null.
     */
    public static Bitmap loadBitmap(Context context, String path){
        if (isContentUri(path)) {
            try {
                return MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        try {
            return BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Success is judged by re-checking the directory, not by the result of mkdirs, so a directory
     * created elsewhere between the two checks still counts. A null or empty path, or a regular
     * file at dirPath, gives false.
     */
    public static boolean ensureDirectory(String dirPath) {
        boolean val = false;

        if (TextUtils.isEmpty(dirPath)) {
            return val;
        }

        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }

        dir.mkdirs();
        dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            val = true;
        }

        return val;
    }

    public static void createNoMediaFile(String targetDir) {
        if (targetDir == null) {
            return;
        }

        if (!targetDir.endsWith(File.separator)) {
            targetDir = targetDir + File.separator;
        }

        CompositeFileUtils.ensureDirectory(targetDir);

        String newPath = targetDir + NOMEDIA_FILE;
        File dstFile = new File(newPath);
        try {
            // An existing regular file is kept; a directory with the marker's name is deleted,
            // which File.delete only does when it is empty, and replaced with a file. Errors are
            // swallowed.
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            } else if (dstFile.isDirectory()) {
                dstFile.delete();
                dstFile.createNewFile();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and stops at the first entry that fails, returning false with the
     * directory left in place.
     */
    public static boolean deleteDirectory(String directory) {
        if (TextUtils.isEmpty(directory)) {
            return false;
        }

        if (!directory.endsWith(File.separator)) {
            directory = directory + File.separator;
        }
        boolean flag = true;
        File dirFile = new File(directory);

        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        File[] files = dirFile.listFiles();
        // listFiles returns null when the directory cannot be read; that returns true at once
        // without deleting the directory.
        if (files == null)
            return true;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        if (!flag) {
            return false;
        }
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A content URI succeeds when the resolver removes at least one row. For a plain path, true
     * means it was a regular file when tested; the result of delete() is not consulted, and
     * directories give false.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (CompositeFileUtils.isContentUri(filePath)) {
            Context ctx = LocalComposeEnv.getAppContext();
            return ctx.getContentResolver().delete(Uri.parse(filePath), null, null) > 0;
        }

        File f = new File(filePath);
        if (f.isFile()) {
            try {
                f.delete();
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the extension with its dot, or "". The dot must follow the last separator and not
     * sit at index 0: "/a/clip.mp4" gives ".mp4", "/a.b/file" gives "" since the dot at 2 precedes
     * the separator at 4, and "/a/.nomedia" gives ".nomedia".
     */
    public static String getExtension(String path) {

        path = CompositeFileUtils.resolveLocalPath(path);

        String ext = "";
        if (!TextUtils.isEmpty(path)) {
            try {
                int dotIndex = path.lastIndexOf('.');
                if (dotIndex > 0 && dotIndex > path.lastIndexOf(File.separatorChar)) {
                    ext = path.substring(dotIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ext;
    }

    /**
     * Cuts the last segment at its last dot: "clip.v1.mp4" gives "clip.v1", while ".nomedia" stays
     * whole.
     */
    public static String getFileNameWithoutExtension(String path){
        path = CompositeFileUtils.resolveLocalPath(path);

        File f = new File(path);
        String name = f.getName();
        if (!TextUtils.isEmpty(name)){
            int dotIndex = name.lastIndexOf(".");
            if (dotIndex > 0){
                name = name.substring(0, dotIndex);
            }
        }

        return name;
    }

    /**
     * Keeps everything before the last separator and appends "/": "/a/b/c.mp4" gives "/a/b/",
     * "/a/b/" returns itself, and "/file" or a path without a separator gives "".
     */
    public static String getParentDirectory(String workspacePath) {
        String dirPath = CompositeFileUtils.resolveLocalPath(workspacePath);

        String Path = "";
        if (!TextUtils.isEmpty(dirPath)) {
            try {

                int iPos1 = dirPath.lastIndexOf(File.separator);// position of the last separator
                if (iPos1 > 0) {
                    Path = dirPath.substring(0, iPos1) + "/";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return Path;
    }

    /**
     * When the app's external files directory exists, its usable space is returned whatever the
     * path. Otherwise the path is walked up to its nearest existing ancestor, stopping at the
     * root: "/x/y/new.mp4" with only "/x" present measures "/x".
     */
    public static long getAvailableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        path = CompositeFileUtils.resolveLocalPath(path);
        File appExt = LocalComposeEnv.getAppContext().getExternalFilesDir(null);
        if (appExt != null && appExt.exists()){
            return appExt.getUsableSpace();
        }

        File compareFile = new File(path);
        while (!compareFile.exists()){
            File parentFile = compareFile.getParentFile();
            if (parentFile == null){
                compareFile = new File(File.separator);
                break;
            }

            if (parentFile.getAbsolutePath().equals(File.separator)){
                compareFile = parentFile;
                break;
            }

            compareFile = parentFile;
        }

        long space = compareFile.getUsableSpace();

        return space;
    }

    public static boolean isContentUri(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        return filePath.startsWith("content://");
    }

    /**
     * For a content URI, true only when a stream opens and available() is nonzero; a trailing
     * separator or any error gives false.
     */
    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (CompositeFileUtils.isContentUri(filePath)) {
            if (filePath.endsWith(File.separator)) {
                return false;
            }

            InputStream in = null;
            try {
                Context context = LocalComposeEnv.getAppContext();
                in = context.getContentResolver().openInputStream(Uri.parse(filePath));
                if (in.available() == 0) {
                    return false;
                }
            } catch (Throwable e) {
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable e) {
                    }
                }
            }

            return true;
        }

        File f = new File(filePath);
        if (f.isFile() && f.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Only regular files are renamed; renameTo's result is returned.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath)
                || TextUtils.isEmpty(newPath)) {
            return false;
        }

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (oldFile.isFile() && oldFile.renameTo(newFile)) {
            return true;
        }

        return false;
    }

    /**
     * Compresses as PNG when path ends in ".png" in any case, otherwise as JPEG at the given
     * quality. Plain paths need non-null path and bmp and lose any existing file first. Nothing is
     * written if no stream opens; flush and close errors are ignored.
     */
    public static void saveBitmap(Context ctx, String path, Bitmap bmp, int quality) {
        OutputStream os = null;
        if (CompositeFileUtils.isContentUri(path)) {
            try {
                os = ctx.getContentResolver().openOutputStream(Uri.parse(path));
            } catch (Throwable e) {
            }

        } else {
            if (path == null || bmp == null) {
                return;
            }

            File f = new File(path);

            try {
                if (f.exists()) {
                    f.delete();
                }
            } catch (Throwable e) {
                return;
            }

            try {
                os = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                return;
            }
        }

        if (os == null) {
            return;
        }

        Bitmap.CompressFormat format;
        if (path.toUpperCase(Locale.US).endsWith(".PNG")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }

        bmp.compress(format, quality, os);
        try {
            os.flush();
            os.close();
        } catch (IOException e) {

        }

    }

    /**
     * Only content URIs are converted; plain paths, null and empty strings come back unchanged.
     */
    public static String resolveLocalPath(String sourcePath) {
        String path = sourcePath;
        if (!TextUtils.isEmpty(sourcePath)) {
            if (CompositeFileUtils.isContentUri(sourcePath)) {
                path = _Target29PathUtils.getRealPath(sourcePath);
            }
        }
        return path;
    }

    /**
     * Deletes the work folder of one task under the composite dir; an empty id deletes nothing.
     */
    public static void clearTaskFiles(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        deleteDirectory(LocalComposeEnv.getCompositeDir() + taskId);
    }

}
