package com.dordeno.mobile.component.oss.listener;

/**
 * Oss上传回调
 */
public interface OssUploadListener {
    /**
     * 上传失败
     */
    void onUploadFailure(String taskId, int errorCode, String message);

    /**
     * 上传成功
     */
    void onUploadSuccess(String taskId, String uploadUrl);

    /**
     * 上传进度
     */
    void onUploadProgress(String taskId, int uploadProgress);
}
