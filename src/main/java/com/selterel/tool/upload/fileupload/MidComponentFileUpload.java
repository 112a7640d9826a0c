/*
 * Runs an upload through OssUploadManager and turns its events into UploadListener calls. upload
 * builds a new task id and an OssConfig that names this object as the listener, so its events
 * reach the onUpload methods below. cancel uses the same id to stop the task. The cancelled flag
 * is reset by each upload and makes the code drop later progress and success events.
 */
package com.selterel.tool.upload.fileupload;

import android.os.SystemClock;

import com.dordeno.mobile.component.oss.OssConfig;
import com.dordeno.mobile.component.oss.OssUploadManager;
import com.dordeno.mobile.component.oss.listener.OssUploadListener;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MidComponentFileUpload extends AbstractFileUpload implements OssUploadListener {
    public static final String TAG = "MidComponentFileUpload";


    /**
     * Each upload call overwrites this, so cancel only reaches the most recent task.
     */
    public String taskId;
    public String fileName;
    public boolean cancelled = false;

    @Override
    public void cancel() {
        cancelled = true;
        if (taskId != null) {
            OssUploadManager.cancel(taskId);
        }
    }

    @Override
    public void upload(String filePath, int maxRetryCount) {
        try {
            cancelled = false;
            // Joins wall-clock and uptime milliseconds, giving the form id_<wall ms>_<uptime ms>.
            taskId = "id_" + System.currentTimeMillis() + "_" + SystemClock.uptimeMillis();
            OssConfig ossConfig = new OssConfig.Builder()
                    .localFilePath(filePath)
                    .enable(true)
                    .retryCount(maxRetryCount)
                    .listener(this)
                    .build();
            OssUploadManager.upload(taskId, ossConfig);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(tag, String.valueOf(e), fileName);
            }
        }

    }

    @Override
    public void onUploadProgress(String key, int percent) {
        AppLogger.debug(TAG, "onUploadProgress:  key = " + key + ", nPercent = " + percent);
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onProgress(tag, percent);
        }
    }

    @Override
    public void onUploadSuccess(String key, String url) {
        AppLogger.debug(TAG, "onUploadSuccess: key = " + key + ", url = " + url);
        if (cancelled) {
            return;
        }
        Map<String, String> map = new HashMap<>(4);
        map.put("remoteName", key);
        map.put("remoteUrl", url);
        if (callback != null) {
            callback.onSuccess(tag, new JSONObject(map));
        }
    }

    @Override
    public void onUploadFailure(String key, int errorCode, String errorMsg) {
        AppLogger.error(TAG, "onUploadFailed:  key = " + key + ", errorCode = " + errorCode + ", errormsg = " + errorMsg);
        if (callback != null) {
            // Failures are forwarded even after cancel. errorCode + errorMsg joins as text, so
            // code 403 with message denied gives 403denied.
            callback.onFailure(tag, errorCode + errorMsg, fileName);
        }
    }
}
