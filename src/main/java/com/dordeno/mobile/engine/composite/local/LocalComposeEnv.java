/*
 * Supplies local compositing code with its environment, read from the CompositeEngine singleton:
 * app context, task thread pool, engine, a working directory and template lookups through
 * XytManager. fetchFile turns a callback-based download into a blocking call, so the caller's
 * thread waits until the download ends.
 */
package com.dordeno.mobile.engine.composite.local;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.mobile.component.localcompose.downloadhelper.DownloadHelper;
import com.dordeno.mobile.engine.composite.CompositeEngine;
import com.dordeno.mobile.engine.composite.local.thread.ThreadUtils;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import jallarix.engine.QEngine;

public class LocalComposeEnv {

    /**
     * Returns the local path of the downloaded file, or null when the downloader reports failure
     * or the wait is interrupted; it uses the engine's downloader when one is set and otherwise
     * falls back to DownloadHelper.
     */
    public static String fetchFile(String url) {
        IESDownloader downloader = CompositeEngine.getInstance().getDownloader();
        if (downloader != null) {
            // The array and the AtomicBoolean let the anonymous callback store results that the
            // waiting thread then reads.
            final String[] result = {null};
            final Object lock = new Object();
            AtomicBoolean done = new AtomicBoolean(false);
            // 阻塞等待下载回调
            downloader.download(url, new IESDownloader.DownloadCallback() {
                @Override
                public void onSuccess(String s) {
                    result[0] = s;
                    // done is set while the lock is held, so it cannot change between the waiter's
                    // check and its wait.
                    synchronized (lock) {
                        lock.notify();
                        done.set(true);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Failure leaves result[0] as null, so the caller gets null and never sees the
                    // throwable.
                    synchronized (lock) {
                        lock.notify();
                        done.set(true);
                    }
                }
            });
            synchronized (lock) {
                try {
                    // The done check covers a callback that ran before this thread took the lock,
                    // including one run synchronously inside download(); without it wait() would
                    // never be woken. There is a single wait with no loop, so a spurious wakeup
                    // returns whatever result[0] holds.
                    if (!done.get()) {
                        lock.wait();
                    }
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
            }
            return result[0];
        }
        return DownloadHelper.downloadFile(getAppContext(),url);
    }

    public static Context getAppContext() {
        return CompositeEngine.getInstance().getContext();
    }

    public static String getCompositeDir() {
        Context context = getAppContext();
        String baseDir = null;
        // App-specific external storage is preferred; getExternalFilesDir can return null when
        // that storage is unavailable, and then the internal files directory is used.
        File file = context.getExternalFilesDir(null);
        if (file != null) {
            baseDir = file.getAbsolutePath();
            if (!TextUtils.isEmpty(baseDir) && !baseDir.endsWith(File.separator)) {
                baseDir += File.separator;
            }
        }
        if (TextUtils.isEmpty(baseDir)) {
            baseDir = context.getFilesDir().getAbsolutePath();
            // Exactly one separator is placed before the subfolder, for example "/x/files" becomes
            // "/x/files/.composite/".
            if (!baseDir.endsWith(File.separator)) {
                baseDir += File.separator;
            }
        }
        baseDir += ".composite/";
        // The directory is ensured on every call, so it exists before the path is returned.
        CompositeFileUtils.ensureDirectory(baseDir);
        return baseDir;
    }

    public static ThreadUtils getThreadPool() {
        return CompositeEngine.getInstance().getTaskExecutor();
    }

    public static QEngine getEngine(){
        return CompositeEngine.getInstance().getQEngine();
    }

    public static String getXytFilePath(long ttid){
        XytInfo xytInfo = XytManager.getXytInfo(ttid);
        if (xytInfo != null) {
            return xytInfo.filePath;
        }
        // Returns an empty string, never null, for a ttid that XytManager does not know.
        return "";
    }

    public static boolean isTemplateDownloaded(String strTtid) {
        if (TextUtils.isEmpty(strTtid)) {
            return false;
        }

        // The string id is converted with XytManager.ttidHexStrToLong, and a template counts as
        // downloaded only when XytManager has info for it with a non-empty file path.
        long mTtidLong = XytManager.ttidHexStrToLong(strTtid);
        XytInfo xytInfo = XytManager.getXytInfo(mTtidLong);
        if (xytInfo == null || TextUtils.isEmpty(xytInfo.filePath)) {
            return false;
        }
        return true;
    }

}
