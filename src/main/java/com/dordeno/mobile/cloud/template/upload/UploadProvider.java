/*
 * Connects the app's download service and image uploader to the engine's downloader and uploader
 * callbacks. download gets the download service through the module router and saves into the app
 * download directory under a file name derived from the URL. It then forwards only completion or
 * failure. upload wraps the engine callback in a file upload callback and hands it to a new
 * ImageUploader.
 */
package com.dordeno.mobile.cloud.template.upload;

import com.privatra.vivashow.library.commonutils.fileupload.FileUploadCallback;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.enginebasic.api.IESUploader;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.elnerex.common.manager.ImageUploader;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;

/**
 * Downloads and uploads files on behalf of the engine's downloader and uploader callbacks.
 */
public class UploadProvider {
    public static final String TAG = "UploadProvider";

    /**
     * A null listener is allowed. Progress and pause events are ignored, so the listener only
     * hears the final outcome.
     */
    public static void download(String downloadUrl, IESDownloader.DownloadCallback listener) {
        ModuleServiceMgr.getService(IDownloadService.class).downloadFile(downloadUrl, FileUtils.getFileName(downloadUrl),
                AppConstants.getDownloadDir(), new IDownloadListener() {
                    @Override
                    public void onDownloadProgress(String url, long progress) {

                    }

                    @Override
                    public void onDownloadPause() {
                    }

                    @Override
                    public void onDownloadComplete(String url, String srcFilePath, String mdkFilePath, long duration) {
                        if (listener != null) {
                            // Passes mdkFilePath, not srcFilePath, to the engine as the result.
                            listener.onSuccess(mdkFilePath);
                        }
                    }

                    @Override
                    public void onDownloadFailed(String url, int errorCode, String msg) {
                        if (listener != null) {
                            // The error code is dropped, and only the message is wrapped in a
                            // Throwable.
                            listener.onFailure(new Throwable(msg));
                        }
                    }
                });
    }

    /**
     * callback must be non-null, because both result handlers call it without a check.
     */
    public static void upload(String localFilePath, IESUploader.UploadCallback callback) {
        FileUploadCallback uploadCallback = new FileUploadCallback() {
            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onSuccess(String filePath) {
                callback.onSuccess(filePath);
            }

            @Override
            public void onFailure(String msg) {
                // The uploader's message is replaced by a fixed one, so callers cannot tell
                // failure causes apart.
                callback.onFailure(new Exception("upload image failed"));
            }
        };
        // A new ImageUploader is created on every call.
        new ImageUploader().upload(localFilePath, uploadCallback);
    }
}
