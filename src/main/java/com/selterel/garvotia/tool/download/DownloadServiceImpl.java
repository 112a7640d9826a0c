/*
 * Carries out IDownloadService requests with FileDownloader. The three downloadFile overloads
 * settle a URL, file name, folder and listener, and all of them lead into download. download
 * builds the target path, starts one FileDownloader task and turns its callbacks into
 * IDownloadListener calls. The listener may be null; the task then still runs and nobody is told.
 * The lifecycle hooks do nothing because the service keeps no state of its own.
 */
package com.selterel.garvotia.tool.download;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.selterel.garvotia.tool.download.proxy.DownloadVideoProxy;

import java.io.File;

/**
 * IDownloadService on FileDownloader (set up by this module's DownloadRouterMap, which the router
 * starts with the service). A download is saved as folder + file name; completion hands the
 * listener (url, file name, saved path, size), progress is in percent. With isUseDefaultDialog the
 * listener is wrapped in DownloadVideoProxy, which shows the progress dialog.
 */
public class DownloadServiceImpl implements IDownloadService {

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void downloadFile(DownloadFileParams params) {
        IDownloadListener listener = params.iDownloadListener;
        if (params.isUseDefaultDialog && params.activity != null) {
            // The proxy replaces the listener only when an activity is given; without one, the
            // plain listener is used even if isUseDefaultDialog is set.
            listener = new DownloadVideoProxy(params.activity, params.iDownloadListener, params.cancelStr, params.successStr);
        }
        // The file name comes from the URL through FileUtils, and the folder from params.savePath.
        download(params.url, FileUtils.getFileName(params.url), params.savePath, listener);
    }

    @Override
    public void downloadFile(String downloadUrl, IDownloadListener iDownloadListener) {
        // Saves into the default download folder under the name taken from the URL.
        download(downloadUrl, FileUtils.getFileName(downloadUrl), AppConstants.getDownloadDir(), iDownloadListener);
    }

    @Override
    public void downloadFile(String downloadUrl, String fileName, String dir, IDownloadListener iDownloadListener) {
        download(downloadUrl, fileName, dir, iDownloadListener);
    }

    private void download(final String url, final String fileName, String dir, final IDownloadListener listener) {
        // A null or empty URL fails at once with code -1, and no task is created.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed(url, -1, "empty url");
            }
            return;
        }
        // The same path is set on the task and later reported on completion.
        final String path = new File(dir, fileName).getAbsolutePath();
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onDownloadProgress(url, 0);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null && totalBytes > 0) {
                    // Percent is computed in long so large files do not overflow int: 30,000,000
                    // of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. An unknown total
                    // (0 or less) sends no progress.
                    listener.onDownloadProgress(url, soFarBytes * 100L / totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (listener != null) {
                    // The size reported is the length of the file on disk at completion.
                    listener.onDownloadComplete(url, fileName, path, new File(path).length());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onDownloadPause();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (listener != null) {
                    // Every task error is reported with code -1 and the throwable's text.
                    listener.onDownloadFailed(url, -1, String.valueOf(e));
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
