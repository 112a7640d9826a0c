/*
 * Base of a provider upload. init wraps the caller's listener so the first success or failure
 * marks the task finished, removes it from OssUploadManager and silences everything after.
 * Subclasses supply the transfer steps. The shared helpers keep a per-key record with its start
 * time and transfer id, check connectivity, decide on a retry and report a failed retry.
 */
package com.dordeno.mobile.component.oss;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordeno.mobile.component.oss.listener.OssUploadListener;

import java.util.HashMap;

/**
 * One file upload through a storage provider (AwsUploadTask for AWS S3): the settings and
 * token (config), the record of the upload in flight, progress, and the one retry with a fresh
 * token that an expired credential earns.
 */
public abstract class OssUploadTask {
    /** The provider type of AWS S3 in the upload records. */
    public static final int TYPE_AWS = 5;

    /**
     * The key the task is stored under in OssUploadManager, and the id used in the failures it
     * reports.
     */
    public final String objectKey;
    public OssConfig config;
    public Context context;
    public OssUploadListener uploadListener;
    public UploadRecordStore recordStore = new UploadRecordStore();
    /**
     * volatile because token callbacks and cancel read and write these from different threads.
     */
    public volatile int progress;
    public volatile boolean released;
    public volatile boolean retried;
    public volatile boolean finished;
    public int retryErrorCode;

    public OssUploadTask(String objectKey) {
        this.objectKey = objectKey;
    }

    /** Binds the task to its settings; the listener hears of the end once, then the task is done. */
    public void init(Context context, OssConfig config, final OssUploadListener listener) {
        // Keeps only the application context, or null when none is given; isNetworkAvailable then
        // assumes a connection.
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
        this.uploadListener = new OssUploadListener() {
            @Override
            public void onUploadFailure(String taskId, int errorCode, String message) {
                // The finished check makes the end report happen once: a failure after success, or
                // a second failure, is dropped.
                if (finished) {
                    return;
                }
                finished = true;
                // Leaving the map here is why cancel finds no task after an upload has ended. Only
                // failures are reported as events.
                OssUploadManager.onTaskEnd(taskId);
                OssManager.reportEvent("Dev_Event_OSS_Upload_Fail", taskId, errorCode, message);
                if (listener != null) {
                    listener.onUploadFailure(taskId, errorCode, message);
                }
            }

            @Override
            public void onUploadSuccess(String taskId, String uploadUrl) {
                if (finished) {
                    return;
                }
                finished = true;
                OssUploadManager.onTaskEnd(taskId);
                if (listener != null) {
                    listener.onUploadSuccess(taskId, uploadUrl);
                }
            }

            @Override
            public void onUploadProgress(String taskId, int uploadProgress) {
                // Progress after the end is dropped, so a listener never sees progress after
                // success or failure.
                if (!finished && listener != null) {
                    listener.onUploadProgress(taskId, uploadProgress);
                }
            }
        };
    }

    public abstract void startUpload();

    public abstract void checkPendingUploads();

    public abstract void releaseResources();

    public abstract void beginTransfer();

    public abstract void pauseUpload();

    public abstract String getProviderErrorTag();

    /** Notes the upload of key as begun (kept until it ends). */
    public void prepareRecord(String key) {
        // prepareRecord always stores TYPE_AWS (5) as the provider type.
        recordStore.addRecord(key, TYPE_AWS);
    }

    /** Called once the provider's transfer utility exists: stale records of a past process go. */
    public void prepareTransferUtility() {
        checkPendingUploads();
    }

    /** Milliseconds since the upload of key began; 0 without a record. */
    public long getTimeOffset(String key, int type) {
        long created = recordStore.getCreateTime(key, type);
        // Example: a record made at 1000 ms and read at 4500 ms gives 3500; a missing record reads
        // 0 or less and gives 0.
        return created <= 0 ? 0 : System.currentTimeMillis() - created;
    }

    public int getTransferId(String key, int type) {
        return recordStore.getTransferId(key, type);
    }

    public void saveTransferId(String key, int id, int type) {
        recordStore.saveTransferId(key, id, type);
    }

    public boolean isNetworkAvailable() {
        if (context == null) {
            // Without a context or service, the network is assumed to be up, so a failing token
            // request reports 5006 rather than 5001.
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only asks whether the active network is connected; whether the server can be reached is
        // not checked.
        return info != null && info.isConnected();
    }

    /** Only an expired credential is worth a retry (with a new token). */
    public boolean shouldRetry(String message) {
        // Example: "Token has EXPIRED" matches after lowercasing; a null message never retries.
        return message != null && message.toLowerCase().contains("expired");
    }

    /** Fetches a new token for the upload and starts the transfer again. */
    public void scheduleRetry(int errorCode, String message) {
        // Goes through OssUploadManager so the new token is in config.awsConfig before
        // beginTransfer runs.
        OssUploadManager.retryWithNewToken(this, errorCode, message);
    }

    /** The retried upload failed again: reported with both codes. */
    public void finishRetry(int retryCode, int finalCode) {
        HashMap<String, String> info = new HashMap<>();
        info.put("objectKey", objectKey);
        info.put("retryErrorCode", String.valueOf(retryCode));
        info.put("finalErrorCode", String.valueOf(finalCode));
        info.put("provider", getProviderErrorTag());
        OssManager.reportEvent("Dev_Event_OSS_Upload_Retry_Fail", info);
    }
}
