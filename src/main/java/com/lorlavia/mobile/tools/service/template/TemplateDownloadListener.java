package com.lorlavia.mobile.tools.service.template;

/**
 * Progress and outcome callbacks for a single template download.
 */
public interface TemplateDownloadListener {
    void onDownloadProgress(long ttidLong);

    void onDownloadComplete(VidTemplate vidTemplate, String path);

    /**
     * downloadFlag carries the failure category and errorMsg the detail.
     */
    void onDownloadFailed(VidTemplate vidTemplateByTtidLong, int downloadFlag, String errorMsg);

    void onUpZip();
}
