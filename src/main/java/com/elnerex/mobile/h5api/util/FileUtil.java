/*
 * Holds file helpers for the container; at present one of them makes a directory tree.
 */
package com.elnerex.mobile.h5api.util;

import java.io.File;

/** Files of the web container. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Makes the directory (and its parents); true when it exists afterwards. */
    public static boolean create(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false when the directory already
        // exists, so an existing directory still gives true.
        return dir.isDirectory() || dir.mkdirs();
    }
}
