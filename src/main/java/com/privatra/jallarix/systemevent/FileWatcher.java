/*
 * Watches one path with Android's FileObserver and hands each event, with a full path, to a
 * WatchEventListener on the main thread. FileObserver calls onEvent on its own thread. onEvent
 * therefore joins the watched path with the event's relative name and posts a WatchEventTask to a
 * main-looper Handler, and that task later calls the listener.
 */
package com.privatra.jallarix.systemevent;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FileWatcher extends FileObserver {
    public WatchEventListener manager = null;
    public String path = null;
    public Handler handler = null;

    public FileWatcher(String path, WatchEventListener manager) {
        // The mask reports only attribute changes, deletions and moves out of the path, plus
        // deletion or moving of the path itself; creations and writes are not reported.
        super(path, FileObserver.ATTRIB | FileObserver.MOVED_FROM | FileObserver.DELETE
                | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);

        // This constructor does NOT start watching the path; clients must call
        // startWatching() to receive events.
        handler = new Handler(Looper.getMainLooper());
        this.path = path;
        this.manager = manager;
    }

    public String getPath() {
        return path;
    }

    /*
     * this method concatenates the watched path and subPath to construct and
     * return a full path. if subPath is empty, the watched path is returned.
     */
    public final String buildPath(String subPath) {
        StringBuffer b = new StringBuffer();
        // Example: path /sdcard with subPath a.txt gives /sdcard/a.txt, and path /sdcard/ gives
        // the same result without a doubled slash.
        if (null == subPath || subPath.length() <= 0) {
            b.append(path);
        } else {
            b.append(path);
            if ('/' != b.charAt(b.length() - 1)) {
                b.append("/");
            }
            b.append(subPath);
        }
        return b.toString();
    }

    public void onEvent(int event, String subPath) {
        if (null == path || null == manager) {
            return;
        }
        String fullPath = buildPath(subPath);
        Runnable task = new WatchEventTask(event, fullPath);
        handler.post(task);
    }

    public class WatchEventTask implements Runnable {
        public int eventId = 0;
        public String path = null;

        public WatchEventTask(int eventId, String path) {
            this.eventId = eventId;
            this.path = path;
        }

        public void run() {
            // These are checked again when the task runs, since the run happens after the post,
            // and an empty path is dropped.
            if (manager != null && !TextUtils.isEmpty(path)) {
                manager.onWatchEvent(eventId, path);
            }
        }
    }

    public interface WatchEventListener {
        public abstract void onWatchEvent(int eventId, String file);
    }
}
