/*
 * Keeps one FileWatcher per watched path and funnels all their events through one shared listener
 * to a single FileEventCallback. watchPath creates a watcher wired to watchListener and starts it,
 * and unwatchPath looks it up by path, removes it from the list and stops it. The shared paused
 * flag lets pause and resume stop or restart every watcher at once. While the flag is set, the
 * listener also drops events that were already queued.
 */
package com.privatra.jallarix.systemevent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FileWatchManager {
    /**
     * Duplicates are not rejected: watching the same path twice adds a second watcher, and
     * findWatcher returns only the first match.
     */
    public ArrayList<FileWatcher> watchers = new ArrayList<FileWatcher>();
    public FileEventCallback callback = null;
    public boolean paused = false;
    /**
     * One instance is shared by every watcher built in watchPath, and it runs on the main looper
     * because FileWatcher posts its tasks there.
     */
    public FileWatcher.WatchEventListener watchListener = new FileWatcher.WatchEventListener() {
        @Override
        public void onWatchEvent(int eventId, String path) {
            // Events queued on the main thread before pause() still reach this method afterwards,
            // and this check drops them.
            if (paused) {
                return;
            }
            if (callback == null) {
                return;
            }
            if (!TextUtils.isEmpty(path)) {
                callback.onFileEvent(eventId, path);
            }
        }
    };

    public void watchPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        FileWatcher watcher = new FileWatcher(path, watchListener);
        addWatcher(watcher);
    }

    public void unwatchPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        FileWatcher watcher = findWatcher(path);
        removeWatcher(watcher);
    }

    /**
     * TextUtils.equals treats two nulls as equal. When nothing matches, the null result makes
     * removeWatcher return without doing anything.
     */
    public FileWatcher findWatcher(String path) {
        Iterator<FileWatcher> it = watchers.iterator();
        while (it.hasNext()) {
            FileWatcher watcher = it.next();
            if (TextUtils.equals(path, watcher.getPath())) {
                return watcher;
            }
        }
        return null;
    }

    public void addWatcher(FileWatcher watcher) {
        if (watcher == null) {
            return;
        }
        // Adding any watcher reopens delivery for all of them, but watchers stopped by pause stay
        // stopped until resume.
        paused = false;
        watchers.add(watcher);
        watcher.startWatching();
    }

    public void removeWatcher(FileWatcher watcher) {
        if (watcher == null) {
            return;
        }
        watchers.remove(watcher);
        watcher.stopWatching();
    }

    /**
     * The manager is left paused, so events are dropped until watchPath or resume clears the flag.
     */
    public void clearWatchers() {
        pause();
        watchers.clear();
    }

    public void setCallback(FileEventCallback callback) {
        this.callback = callback;
    }

    public void pause() {
        paused = true;
        Iterator<FileWatcher> it = watchers.iterator();
        while (it.hasNext()) {
            FileWatcher watcher = it.next();
            watcher.stopWatching();
        }
    }

    public void resume() {
        paused = false;
        Iterator<FileWatcher> it = watchers.iterator();
        while (it.hasNext()) {
            FileWatcher watcher = it.next();
            watcher.startWatching();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public interface FileEventCallback {
        public abstract void onFileEvent(int eventId, String path);
    }
}
