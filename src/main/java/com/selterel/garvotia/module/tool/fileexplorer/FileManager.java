/*
 * Expands a list of picked paths into the media files they cover, on a single background thread.
 * confirm snapshots the quick-scan flag and queues one scan. collect walks each path, drops hidden
 * or unreadable entries and keeps files whose extension matches the explorer's type. The result is
 * posted to the main thread. A shared volatile cancelled flag, set by cancel and cleared by the
 * next confirm, stops a scan part-way and suppresses its result.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privatra.jallarix.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns the explorer's selection into the list of media files it stands for: a picked file counts
 * as itself, a picked folder is scanned for the files of the explorer's type (its sub-folders too,
 * unless quick scan is on). The scan runs off the main thread; the listener hears the result on
 * the main thread.
 */
public class FileManager {

    public interface FileManagerListener {
        void onFilesSelected(List<File> files);

        void onCancel();
    }

    private final Context context;
    private final int fileType;
    private final FileManagerListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single-thread executor runs successive confirm calls one after another, in the order they
     * were made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written on the calling thread and read on the scan and main threads, hence volatile.
     */
    private volatile boolean cancelled;
    private boolean quickScan;

    public FileManager(Context context, int fileType, FileManagerListener listener) {
        this.context = context;
        this.fileType = fileType;
        this.listener = listener;
    }

    public void setQuickScan(boolean quickScan) {
        this.quickScan = quickScan;
    }

    /**
     * Hidden entries (name starting with a dot) and entries that can't be read are not listed.
     */
    public boolean isFiltered(File file) {
        // A null file is filtered too, so collect never touches null.
        return file == null || file.getName().startsWith(".") || !file.canRead();
    }

    public void confirm(final List<String> paths) {
        // Clearing the flag here means a cancel made before this confirm does not stop the new
        // scan.
        cancelled = false;
        // Read now, so a setQuickScan during the scan does not change it.
        final boolean shallow = quickScan;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                if (paths != null) {
                    for (String path : paths) {
                        if (cancelled) {
                            // A cancelled scan returns without posting, so the listener hears only
                            // the onCancel that cancel already sent.
                            return;
                        }
                        collect(new File(path), files, shallow, true);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread because cancel may come between the
                        // post and this run.
                        if (!cancelled && listener != null) {
                            listener.onFilesSelected(files);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void collect(File file, List<File> out, boolean shallow, boolean picked) {
        if (cancelled || isFiltered(file)) {
            return;
        }
        if (file.isDirectory()) {
            // Only picked folders are opened when shallow. Example: picking /A, which holds x.mp4
            // and B/y.mp4, gives [x.mp4] with quick scan and both files without it.
            if (!picked && shallow) {
                return;
            }
            File[] children = file.listFiles();
            // listFiles gives null when the folder can't be listed, and such a folder then adds
            // nothing.
            if (children == null) {
                return;
            }
            for (File child : children) {
                collect(child, out, shallow, false);
            }
        } else if (matches(file.getName())) {
            out.add(file);
        }
    }

    private boolean matches(String name) {
        // 1 matches audio, 2 video, 4 photo and 6 photo or video; any other type matches nothing.
        switch (fileType) {
            case 1:
                return hasExtension(name, MediaExtensions.getAudioExtensions());
            case 2:
                return hasExtension(name, MediaExtensions.getVideoExtensions());
            case 4:
                return hasExtension(name, MediaExtensions.getPhotoExtensions());
            case 6:
                return hasExtension(name, MediaExtensions.getPhotoExtensions())
                        || hasExtension(name, MediaExtensions.getVideoExtensions());
            default:
                return false;
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String extension = FileUtils.getFileExtension(name);
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        for (String ext : extensions) {
            if (extension.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }
}
