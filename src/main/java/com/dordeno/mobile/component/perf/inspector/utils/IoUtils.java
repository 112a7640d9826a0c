/*
 * Stores one timestamp per event kind in the private "perf_inspector" preferences, reached through
 * the application context. Each getter returns 0 until the matching save has run. It also reads
 * the free space on a volume and closes streams while ignoring errors.
 */
package com.dordeno.mobile.component.perf.inspector.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;

/**
 * The times of the last crash, ANR, block and upload (kept in preferences, for the report
 * protection windows), free space, and quiet closing.
 */
public class IoUtils {
    private static final String PREFS = "perf_inspector";
    private static final String KEY_CRASH = "last_crash_time";
    private static final String KEY_ANR = "last_anr_time";
    private static final String KEY_BLOCK = "last_block_time";
    private static final String KEY_UPLOAD = "last_upload_time";

    private static SharedPreferences prefs(Context context) {
        // Uses the application context so that every caller, whatever context it passes, reaches
        // the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLastCrashTime(Context context) {
        // 0 means no crash time has been saved yet; the other getters work the same way.
        return prefs(context).getLong(KEY_CRASH, 0L);
    }

    public static void saveLastCrashTime(Context context, long time) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get right after a save already sees the new time.
        prefs(context).edit().putLong(KEY_CRASH, time).apply();
    }

    public static long getLastAnrTime(Context context) {
        return prefs(context).getLong(KEY_ANR, 0L);
    }

    public static void saveLastAnrTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_ANR, time).apply();
    }

    public static long getLastBlockTime(Context context) {
        return prefs(context).getLong(KEY_BLOCK, 0L);
    }

    public static void saveLastBlockTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_BLOCK, time).apply();
    }

    public static long getLastUploadTime(Context context) {
        return prefs(context).getLong(KEY_UPLOAD, 0L);
    }

    public static void saveLastUploadTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_UPLOAD, time).apply();
    }

    /** Free bytes on the volume of path; 0 when it can't be read. */
    public static long getAvailableSpace(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            // Any failure, such as a path StatFs can't read, is caught and gives 0 bytes.
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // A null closeable is ignored, and exceptions from close are swallowed.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
