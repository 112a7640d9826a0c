/*
 * Download callbacks: completion with file path, app name and size, failure with code and message,
 * pause without a URL, and progress per URL.
 */
package com.lorlavia.mobile.common.service.download;

public interface IDownloadListener {

    void onDownloadComplete(String url, String filePath, String appName, long fileSize);

    void onDownloadFailed(String url, int errorCode, String errorMessage);

    void onDownloadPause();

    void onDownloadProgress(String url, long progress);
}
