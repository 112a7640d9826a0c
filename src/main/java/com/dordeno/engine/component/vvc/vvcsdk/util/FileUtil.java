/*
 * Static file helpers that take path strings. A null or empty path gives false, "", null or 0
 * rather than an exception. Name lookups delegate to PathUtils. copyFile and moveFile create the
 * destination's parent folders. moveFile tries a rename first and falls back to copyFile plus
 * deleting the source. deleteDirectory removes a tree depth-first.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations of the VVC SDK (packages, unzip folders, exports).
 */
public class FileUtil {

    /**
     * True for folders as well as files. fileExists is the same check.
     */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /**
     * False for folders and for missing paths.
     */
    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static String getFileName(String path) {
        return PathUtils.getFileName(path);
    }

    /** The file name without its extension. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Because of the dot > 0 test, a name that starts with its only dot stays whole:
        // ".nomedia" gives ".nomedia", while "clip.v1.mp4" gives "clip.v1".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The parent folder with a trailing separator ("" when there is none). */
    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only File.separatorChar is searched. "a/b/c.mp4" gives "a/b/", and "c.mp4" gives "".
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? "" : path.substring(0, index + 1);
    }

    public static long getFileLength(File file) {
        // Returns 0 for null, for a missing file and for a folder.
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static String normalizePath(String path) {
        return PathUtils.normalizePath(path);
    }

    public static boolean makeDirs(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        // Returns true when the folder already exists. Returns false when a plain file has that
        // name, because mkdirs then fails.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean deleteFile(String path) {
        // Only plain files are deleted; a folder gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile() && new File(path).delete();
    }

    public static boolean deleteDir(String dir) {
        return deleteDirectory(dir);
    }

    /** Deletes the folder and everything in it. */
    public static boolean deleteDirectory(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        return delete(new File(dir));
    }

    private static boolean delete(File file) {
        // Children go first because File.delete removes only empty folders. A child's failure is
        // ignored, but it leaves the folder non-empty, so the final delete and the result are then
        // false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean copyFile(String src, String dst) {
        if (!isFile(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File dstFile = new File(dst);
        if (dstFile.getParentFile() != null) {
            dstFile.getParentFile().mkdirs();
        }
        // try-with-resources closes both streams. An existing destination is truncated and
        // overwritten. Any IOException gives false.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstFile)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves the file (renames it, or copies and deletes it across file systems). */
    public static boolean moveFile(String src, String dst) {
        if (!isFile(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File dstFile = new File(dst);
        if (dstFile.getParentFile() != null) {
            dstFile.getParentFile().mkdirs();
        }
        // An existing destination is removed first, because how renameTo treats an existing target
        // depends on the platform.
        if (dstFile.exists()) {
            dstFile.delete();
        }
        if (new File(src).renameTo(dstFile)) {
            return true;
        }
        // The source is deleted only after a complete copy. If that delete fails, the result is
        // false even though the copy exists.
        return copyFile(src, dst) && new File(src).delete();
    }

    public static byte[] readBytes(String path) {
        if (!isFile(path)) {
            return null;
        }
        File file = new File(path);
        // The array is sized from the length at the time of the call. The loop reads until the
        // array is full or the stream ends, because one read may return fewer bytes than asked.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
