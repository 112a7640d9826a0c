/*
 * Download service contract with three ways to start a download: a DownloadFileParams object, a
 * URL with a listener, or a URL with save path, app name and listener.
 */
package com.lorlavia.mobile.common.service.download;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IDownloadService extends IBaseService {

    void downloadFile(DownloadFileParams downloadFileParams);

    void downloadFile(String downloadUrl, IDownloadListener iDownloadListener);

    void downloadFile(String downloadUrl, String savePath, String appName, IDownloadListener iDownloadListener);

    /**
     * Public mutable fields with only Java defaults: references start as null and
     * isUseDefaultDialog as false.
     */
    class DownloadFileParams {
        public String url;
        public String savePath;
        public boolean isUseDefaultDialog;
        public FragmentActivity activity;
        public IDownloadListener iDownloadListener;
        public String successStr;
        public String cancelStr;
    }
}
