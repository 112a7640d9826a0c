/*
 * Normalizes a path purely as text, without touching the file system. For example,
 * "/sdcard//DCIM/./a/" becomes "/sdcard/DCIM/a".
 */
package com.privatra.vivashow.library.commonutils;

import java.io.File;

/**
 * Writes storage paths in one form, so that paths stored in the database compare equal: no
 * repeated separators, no "." parts, no trailing separator.
 */
public class StoragePathUtils {
    public static String normalizePath(String path) {
        // Null and empty input come back unchanged.
        if (path == null || path.isEmpty()) {
            return path;
        }
        String normalized = path.replaceAll("/{2,}", "/").replace("/./", "/");
        // The length check keeps the root "/" as it is.
        if (normalized.length() > 1 && normalized.endsWith(File.separator)) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }
}
