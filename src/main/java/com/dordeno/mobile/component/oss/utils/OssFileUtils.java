package com.dordeno.mobile.component.oss.utils;

import android.text.TextUtils;

import com.dordeno.mobile.platform.util.Md5Hex;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Oss文件辅助类
 */
public class OssFileUtils {
    /**
     * Requires that the input File exists and is a directory
     *
     * @param directory input file to check
     * @throws IllegalArgumentException if the given File does not exist or is not a directory
     */
    public static void requireDirectory(final File directory) {
        // Existence is checked first so that the message tells a missing path apart from a
        // non-directory.
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }
    }

    /**
     * Get path size in bytes.
     */
    public static long getPathSize(String path) {
        // A null or empty path counts as size 0 rather than an error.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        final File file = new File(path);
        return getSize(file);
    }

    /**
     * Get file extension.
     */
    public static String getFileExtension(String path) {
        if (!TextUtils.isEmpty(path)) {
            final int pos = path.lastIndexOf('.');
            // pos > 0 gives no extension for a leading dot, so ".nomedia" returns "". The
            // extension keeps its dot, so "a.mp4" returns ".mp4". A dot in a directory also
            // counts, so "dir.v2/file" returns ".v2/file".
            if (pos > 0) {
                return path.substring(pos);
            }
        }
        return "";
    }

    /**
     * Get file unique key = md5(filePath_fileSize_fileLastModified).
     */
    public static String getFileKey(String filePath) {
        if (OssFileUtils.isExistingFile(filePath)) {
            try {
                File file = new File(filePath);
                StringBuilder builder = new StringBuilder();
                // Size and modification time are part of the key, so an edited file at the same
                // path gets a new key. For example, the hashed input is
                // "/sdcard/a.mp4_1024_123456789".
                builder.append(filePath).append("_").append(file.length()).append("_").append(file.lastModified());
                return Md5Hex.md5(builder.toString());
            } catch (Throwable e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Get file name without extension.
     */
    public static String getFileNameWithoutExtension(String filePath) {
        // A null path throws NullPointerException here. A leading-dot name such as ".cfg" is
        // returned whole.
        File file = new File(filePath);
        String name = file.getName();
        if (!TextUtils.isEmpty(name)) {
            final int pos = name.lastIndexOf(".");
            if (pos > 0) {
                name = name.substring(0, pos);
            }
        }
        return name;
    }

    /**
     * Get the last path segment of the specified path
     */
    public static String getLastPathSegment(String path) {
        if (path == null) {
            return null;
        }
        int lastSeparator;
        String result = path;
        final String fileSeparator = File.separator;
        // A trailing separator gives "". When the only separator is at index 0, as in "/a", the
        // path comes back unchanged with its slash.
        if (result.endsWith(fileSeparator)) {
            return "";
        } else {
            lastSeparator = result.lastIndexOf(fileSeparator);
            if (lastSeparator > 0) {
                result = result.substring(lastSeparator + 1);
            }
        }
        return result;
    }

    /**
     * Check whether the path points to an existing regular file.
     */
    public static boolean isExistingFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        final File file = new File(filePath);
        // isFile already implies existence, and directories return false.
        return file.isFile() && file.exists();
    }

    /**
     * Check whether the file is a symbolic link.
     */
    public static boolean isSymbolicLink(final File file) throws IOException {
        Objects.requireNonNull(file, "File must not be null");
        File fileInCanonicalDir = null;
        if (file.getParent() != null) {
            // Only the parent is canonicalized, so a difference from the fully canonical path
            // means the last component itself resolves elsewhere, which marks it as a link.
            final File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        } else {
            fileInCanonicalDir = file;
        }
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
    }

    /**
     * Calculate the size of the file or directory.
     *
     * @param file file to measure; 0 if it does not exist.
     */
    public static long getSize(final File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isDirectory()) {
            return getDirectorySize(file);
        }
        return file.length();
    }

    /**
     * Returns the size of the specified directory in bytes.
     * Symbolic links are skipped. Counting stops when the sum becomes negative on overflow.
     *
     * @param directory directory to get size of
     * @return size of directory in bytes, 0 if it is not an existing directory or is security restricted
     */
    public static long getDirectorySize(File directory) {
        try {
            // Missing paths and non-directories give 0 instead of throwing.
            requireDirectory(directory);
        } catch (Exception e) {
            return 0;
        }

        long size = 0;
        final File[] files = directory.listFiles();
        if (files == null) { // null if security restricted
            return 0L;
        }
        for (final File file : files) {
            try {
                // Links are skipped so that targets are not counted twice and cyclic links cannot
                // recurse forever. An entry whose check throws IOException is left out of the
                // total.
                if (!isSymbolicLink(file)) {
                    size += getSize(file);
                    // After an overflow the negative sum is what gets returned, so a negative
                    // result is not a real size.
                    if (size < 0) {
                        break;
                    }
                }
            } catch (IOException ioe) {
            }
        }
        return size;
    }
}
