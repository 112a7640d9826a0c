/*
 * Download listener that adds unzip and template-state callbacks.
 */
package com.lorlavia.mobile.common.service.download;

public interface IDownloadTemplateListener extends IDownloadListener {
    void onUpZip();

    void updateTemplateState(String id, int state, boolean isClickRetry);
}
