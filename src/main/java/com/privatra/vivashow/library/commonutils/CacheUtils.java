/*
 * Every method walks the folders anew on each call; nothing is cached, so each size call costs a
 * full tree walk.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (the internal cache dir and, when present, the
 * external one).
 */
public class CacheUtils {

    /**
     * 1024*1024 = 1048576 bytes. So 1572864 bytes reads as 1 whole MB and as "1.5M" in text, and
     * 13107200 bytes is "12.5M".
     */
    private static final long MB = 1024L * 1024L;

    /** Total size of the cache folders in bytes. */
    public static long getCacheSize(Context context) {
        long size = FolderUtils.getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += FolderUtils.getFolderSize(external);
        }
        return size;
    }

    /** Total size of the cache folders in whole MB (rounded down). */
    public static long getCacheSizeMb(Context context) {
        return getCacheSize(context) / MB;
    }

    /** Total size of the cache folders as text in MB with one decimal, e.g. "12.5M". */
    public static String getCacheSizeText(Context context) {
        // Locale.US keeps a dot as the decimal mark on every device.
        return String.format(Locale.US, "%.1fM", getCacheSize(context) / (double) MB);
    }

    /** Deletes everything inside the cache folders; the folders themselves stay. */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null folder, such as an absent external cache, or one that cannot be listed ends the
        // call quietly.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied first because a directory that still has children cannot be
            // deleted. Failed deletes are ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
