/*
 * Receives upload events; each method gets the uploader's tag back first.
 */
package com.selterel.tool.upload.fileupload;

public interface UploadListener {
    void onProgress(Object tag, int nPercent);

    void onSuccess(Object tag, Object jsonInfo);

    void onFailure(Object tag, Object result, String errorMsg);
}
