package com.dordeno.mobile.component.oss.listener;

import com.dordeno.mobile.component.oss.OssConfig;

/**
 * 上传任务回调
 */
public interface OssTaskListener {

    /**
     * 上传任务完成
     */
    void onTaskComplete(String taskId, OssConfig ossConfig);
}
