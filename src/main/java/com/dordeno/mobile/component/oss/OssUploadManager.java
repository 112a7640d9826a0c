/*
 * upload checks the config, builds an AwsUploadTask, registers it under its key and asks for a
 * token. When the token arrives it is copied into config.awsConfig and the task starts. A task
 * stays in the map until it ends through onTaskEnd or is removed by cancel. retryWithNewToken
 * reuses the same token request to restart an existing task's transfer.
 */
package com.dordeno.mobile.component.oss;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.component.oss.aws.AwsUploadTask;
import com.dordeno.mobile.component.oss.utils.OssFileUtils;
import com.dordeno.mobile.platform.oss.OssApiProxy;
import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs uploads by id: asks the server for an upload token (bucket, key, credentials, public URL)
 * and hands the file to the storage provider's task (AWS S3). Failures before the transfer use
 * the provider's codes: 5001 no network, 5003 no file, 5006 no token, 5009 not started.
 */
public class OssUploadManager {
    /**
     * A concurrent map, because tasks are added on the caller's thread and removed from token and
     * listener callbacks on other threads.
     */
    private static final Map<String, OssUploadTask> tasks = new ConcurrentHashMap<>();

    public static void upload(final String uniqueKey, final OssConfig config) {
        if (config == null) {
            return;
        }
        if (!config.enable) {
            // Early failures go through fail, which reports the event and calls the caller's
            // listener directly, because no task wrapper exists yet.
            fail(uniqueKey, config, 5009, "upload disabled");
            return;
        }
        if (!OssFileUtils.isExistingFile(config.filePath)) {
            fail(uniqueKey, config, 5003, "file not exist: " + config.filePath);
            return;
        }
        final AwsUploadTask task = new AwsUploadTask(uniqueKey);
        task.init(OssManager.getContext(), config, config.uploadListener);
        // A later upload with the same key replaces this entry, so cancel then reaches only the
        // later task.
        tasks.put(uniqueKey, task);
        // startUpload runs on the token's callback thread, after awsConfig is filled.
        requestToken(task, () -> task.startUpload());
    }

    /** Stops the upload of id; its listener hears nothing more. */
    public static void cancel(String uniqueKey) {
        OssUploadTask task = tasks.remove(uniqueKey);
        if (task != null) {
            // finished is set first so the wrapped listener drops anything the pause triggers, and
            // so a token still in flight does not start the task.
            task.finished = true;
            task.pauseUpload();
            task.releaseResources();
            task.recordStore.removeRecord(uniqueKey);
        }
    }

    static void onTaskEnd(String uniqueKey) {
        tasks.remove(uniqueKey);
    }

    static void retryWithNewToken(final OssUploadTask task, final int errorCode, final String message) {
        // The resources are released and the flag is cleared so the task can set up its transfer
        // again with the new credentials.
        task.releaseResources();
        task.released = false;
        requestToken(task, () -> task.beginTransfer());
    }

    private static void fail(String uniqueKey, OssConfig config, int code, String message) {
        OssManager.reportEvent("Dev_Event_OSS_Upload_Fail", uniqueKey, code, message);
        if (config.uploadListener != null) {
            config.uploadListener.onUploadFailure(uniqueKey, code, message);
        }
    }

    private static void requestToken(final OssUploadTask task, final Runnable then) {
        final OssConfig config = task.config;
        JSONObject params = new JSONObject();
        try {
            // The requested file name is the file key, or the plain file name when the key is
            // empty, with getFileExtension's result appended.
            String fileName = new File(config.filePath).getName();
            String key = OssFileUtils.getFileKey(config.filePath);
            params.put("fileName", (TextUtils.isEmpty(key) ? fileName : key) + OssFileUtils.getFileExtension(fileName));
            params.put("type", 1);
            params.put("dirSceneType", config.sceneType);
            if (!TextUtils.isEmpty(config.region)) {
                params.put("region", config.region);
            }
        } catch (Exception e) {
            // A JSON error fails through the task's wrapper, so it is reported once and the task
            // leaves the map.
            task.uploadListener.onUploadFailure(task.objectKey, 5009, "token params: " + e.getMessage());
            return;
        }
        // subscribeOn(io) runs the request and these callbacks off the caller's thread; without
        // observeOn, the listeners are also called there.
        OssApiProxy.requestUploadToken(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<OSSUploadResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OSSUploadResponse response) {
                        OSSUploadResponse.Data data = response == null ? null : response.data;
                        if (data == null || TextUtils.isEmpty(data.bucket) || TextUtils.isEmpty(data.filePath)) {
                            task.uploadListener.onUploadFailure(task.objectKey, 5006, "no upload token");
                            return;
                        }
                        OssConfig.AwsConfig aws = config.awsConfig;
                        aws.accessKey = data.accessKey;
                        aws.secretKey = data.accessSecret;
                        aws.sessionToken = data.securityToken;
                        aws.bucketName = data.bucket;
                        aws.key = data.filePath;
                        aws.regionName = data.region;
                        aws.fileUrl = data.accessUrl;
                        // Skipped when the task was cancelled or had already failed while the
                        // token was pending.
                        if (!task.finished) {
                            then.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: with no connected network the failure is 5001; otherwise it is
                        // 5006.
                        int code = task.isNetworkAvailable() ? 5006 : 5001;
                        task.uploadListener.onUploadFailure(task.objectKey, code, "upload token: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    static Context context() {
        return OssManager.getContext();
    }
}
