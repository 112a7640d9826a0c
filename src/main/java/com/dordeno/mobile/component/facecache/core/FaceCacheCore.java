/*
 * Caches records of files found by folder scans, and init must come first: it sets the filter and
 * creates the store and the single worker thread. startScan queues one job that walks the
 * unfinished folders, turns matching files into records through scanFile, and marks each folder
 * done. queryPage and removeRecord go straight to the store. release stops the worker and clears
 * the fields; after that, scans are refused and queries return an empty result.
 */
package com.dordeno.mobile.component.facecache.core;

import android.content.Context;
import android.util.Log;

import com.dordeno.mobile.component.facecache.FaceCacheEngine;
import com.dordeno.mobile.component.facecache.FileRecord;
import com.dordeno.mobile.component.facecache.LogConfig;
import com.dordeno.mobile.component.facecache.ScanFilter;
import com.dordeno.mobile.component.facecache.ScanPattern;
import com.dordeno.mobile.component.facecache.ScanPatternResolver;
import com.dordeno.mobile.component.facecache.ScanResult;
import com.dordeno.mobile.component.facecache.cache.FaceCacheStore;
import com.dordeno.mobile.component.facecache.cache.LayeredFaceCache;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: the face cache's core (FaceCache's singleton): scans folders for the files of the
 * filter's pattern on one worker thread, keeps each found file as a record in the two-level cache
 * (memory over the database) and answers page queries from it. A folder scanned to the end is not
 * scanned again.
 */
public class FaceCacheCore implements FaceCacheEngine {

    public interface ScanCallback {
        /** A file found by the scan and recorded (worker thread). */
        void onRecordAdded(FileRecord record);

        /** The scan of the given paths has ended (worker thread). */
        void onScanFinished(String[] paths);
    }

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    public static volatile FaceCacheCore instance;

    public FaceCacheStore store;
    public ScanFilter scanFilter;
    public ExecutorService executor;

    public static FaceCacheCore getInstance() {
        if (instance == null) {
            synchronized (FaceCacheCore.class) {
                if (instance == null) {
                    instance = new FaceCacheCore();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void init(Context context, ScanFilter filter) {
        scanFilter = filter;
        // A repeated init swaps the filter but keeps the existing store and executor.
        if (store == null) {
            store = new LayeredFaceCache(context.getApplicationContext());
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** The given folders that are still on the device. */
    @Override
    public Set<String> findExisting(String[] dirs) {
        Set<String> existing = new HashSet<>();
        for (String dir : dirs) {
            if (dir != null && new File(dir).exists()) {
                existing.add(dir);
            }
        }
        return existing;
    }

    @Override
    public synchronized void release() {
        if (executor != null) {
            // shutdownNow drops queued scans and interrupts a running one. That scan only ends at
            // the interrupt check before its next folder, so the folder in progress is still
            // finished.
            executor.shutdownNow();
            executor = null;
        }
        if (scanFilter != null) {
            scanFilter.onDestroy();
            scanFilter = null;
        }
        store = null;
    }

    /**
     * Scans the folders (or files) not scanned to the end before; false when the core is not
     * initialised. The callback hears each new record and the end only when isRecall is set.
     */
    @Override
    public synchronized boolean startScan(String[] paths, boolean isRecall, ScanCallback scaCallback) {
        if (store == null || executor == null || paths == null) {
            return false;
        }
        // The job works on these snapshots, so a release that nulls the fields while it runs does
        // not affect it.
        final FaceCacheStore cache = store;
        final ScanFilter filter = scanFilter;
        final ScanCallback callback = isRecall ? scaCallback : null;
        executor.execute(() -> {
            // The paths go through a set first, so a folder passed twice is scanned once. The
            // store's answer is copied before the loop walks it.
            Set<String> todo = new HashSet<>(cache.filterDirectories(new HashSet<>(Arrays.asList(paths)), false));
            ScanPattern pattern = ScanPatternResolver.resolvePattern(filter);
            for (String path : todo) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                // The folder is marked as started before listing and finished after. A job that
                // returns in between leaves the folder unfinished, so the next scan picks it up
                // again.
                cache.startDirectory(path);
                File dir = new File(path);
                // A path that is a single file is scanned alone and recorded under its parent
                // folder. listFiles gives null for an unreadable folder; such a folder is skipped
                // but still marked finished.
                File[] files = dir.isDirectory() ? dir.listFiles() : new File[]{dir};
                if (files != null) {
                    for (File file : files) {
                        FileRecord record = scanFile(cache, filter, pattern, dir.isDirectory() ? path : dir.getParent(), file);
                        if (record != null && callback != null) {
                            callback.onRecordAdded(record);
                        }
                    }
                }
                cache.finishDirectory(path);
            }
            Log.d(LogConfig.TAG, "scan finished: " + todo);
            if (callback != null) {
                // Reports the paths as passed in, not only those scanned, so the caller hears the
                // end even when every folder was already done.
                callback.onScanFinished(paths);
            }
        });
        return true;
    }

    /** The new record of the file, or null when it is not of the pattern, refused or already kept. */
    public FileRecord scanFile(FaceCacheStore cache, ScanFilter filter, ScanPattern pattern, String directory, File file) {
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        // Extension example: "a.b.JPG" gives "jpg". A name with no dot gives "", which matches
        // only if the pattern lists an empty extension.
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        if (!pattern.getPatterns().contains(extension)) {
            return null;
        }
        String path = file.getAbsolutePath();
        if ((filter != null && !filter.accepts(path)) || cache.getRecord(path) != null) {
            return null;
        }
        // The record starts with id -1. When addRecord answers -1 the store refused it, so nothing
        // is reported.
        FileRecord record = new FileRecord(-1, directory, path, file.lastModified(), pattern.ordinal());
        return cache.addRecord(record) == -1 ? null : record;
    }

    @Override
    public ScanResult queryPage(int offset, int limit, String[] paths) {
        FaceCacheStore cache = store;
        // store is read once, so a concurrent release cannot null it between the check and the
        // call.
        return cache == null ? new ScanResult() : cache.queryPage(offset, limit, paths);
    }

    @Override
    public void removeRecord(FileRecord fileRecord) {
        FaceCacheStore cache = store;
        if (cache != null) {
            cache.removeRecord(fileRecord);
        }
    }
}
