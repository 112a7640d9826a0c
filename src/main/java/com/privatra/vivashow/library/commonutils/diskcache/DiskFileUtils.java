/*
 * Wraps Apache Commons IO for cache housekeeping: measuring a file or folder, formatting a byte
 * count for display, and deleting.
 */
package com.privatra.vivashow.library.commonutils.diskcache;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Sizes and deletes cache entries, files or whole folders.
 */
public class DiskFileUtils {

    public static long getFolderSize(File dir) {
        // sizeOf adds up a folder's contents recursively. The exists check returns 0 for a missing
        // path, where sizeOf would throw.
        return dir.exists() ? FileUtils.sizeOf(dir) : 0;
    }

    /**
     * e.g. 1536 gives "1 KB".
     */
    public static String formatSize(long size) {
        return FileUtils.byteCountToDisplaySize(size);
    }

    public static boolean deleteFile(File file) {
        // Deletes a folder together with its contents, never throws, and returns false when the
        // deletion did not succeed.
        return FileUtils.deleteQuietly(file);
    }
}
