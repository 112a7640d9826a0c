/*
 * Provides one static check of whether a path ends in one of a set of extensions, used by
 * BaseFile.isImage.
 */
package com.selterel.library.gallery.util;

import java.util.Locale;

/**
 * The extension checks of the pickers.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * True when the path ends with one of the extensions (without dot), whatever the case.
     */
    public static boolean matchesExtension(String[] extensions, String path) {
        if (path == null) {
            return false;
        }
        // Only the text after the last dot counts, so "clip.backup.png" has the extension "png".
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        // Lowercasing with Locale.US keeps the result the same on devices with other languages. A
        // path ending in a dot gives an empty extension, which matches no list entry.
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : extensions) {
            if (e.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }
}
