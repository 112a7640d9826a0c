package com.lorlavia.mobile.tools.service.upload;

/**
 * 视频上传回调
 */
public interface ISelterelUploadCallback {
    /**
     * 所有的上传任务完成回调
     *
     * @param response
     */
    void onAllComplete(VideoPublishResponse response);

    /**
     * 上传进度回调
     *
     * @param hashId
     * @param progress
     */
    void onUploadProgress(String hashId, int progress);

    /**
     * 上传发生错误
     *
     * @param error
     * @param msg
     */
    void onUploadError(int error, String msg);

    //開始上傳
    void onUploadStart();
}
