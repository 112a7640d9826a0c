package com.selterel.library.gallery.util;

import java.util.Locale;

/**
 * Durations for the gallery grid and the extension checks of the pickers.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on, rounded to the nearest second.
     */
    public static String formatDuration(int millis) {
        int seconds = (Math.max(millis, 0) + 500) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * True when the path ends with one of the extensions (without dot), whatever the case.
     */
    public static boolean matchesExtension(String[] extensions, String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : extensions) {
            if (e.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }
}
