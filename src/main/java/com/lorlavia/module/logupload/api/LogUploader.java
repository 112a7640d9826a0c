/*
 * Static helpers build Retrofit calls on LogUploadApi and pass each call, with the caller's
 * callback, to RetrofitRequestHelper's client, which executes it. Feedback and file records go
 * through two differently obtained service instances.
 */
package com.lorlavia.module.logupload.api;

import android.text.TextUtils;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;

import java.util.HashMap;
import java.util.Map;

public class LogUploader extends RetrofitRequestHelper {


    public static void uploadLog(Map<String, String> bodyMap, RetrofitCallback<EmptyEntity> callback) {
        RetrofitRequestHelper.RetrofitClient.create(getFeedbackApi().postFeedback(bodyMap), callback)
                .execute();
    }

    /**
     * Sends a file record with a fixed affect value of "10" and a fileTag JSON string: a null or
     * empty tag gives {"type":"xlog"}, and the tag "crash" gives {"type":"crash"}.
     */
    public static void uploadFile(String url, String fileTag, RetrofitCallback<EmptyEntity> callback) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("fileUrl", url);
        bodyMap.put("affectOfFile", "10");

        if (TextUtils.isEmpty(fileTag)) {
            bodyMap.put("fileTag", "{\"type\":\"xlog\"}");
        } else {
            bodyMap.put("fileTag", "{\"type\":\"" + fileTag + "\"}");
        }

        RetrofitRequestHelper.RetrofitClient.create(getFileRecordApi().postFileRecord(bodyMap), callback)
                .execute();
    }


    public static LogUploadApi getFeedbackApi() {
        return RetrofitServiceFactory.getApiService(LogUploadApi.class);
    }

    /**
     * Unlike getFeedbackApi, this takes the factory's default service rather than its API service.
     */
    public static LogUploadApi getFileRecordApi() {
        return RetrofitServiceFactory.getDefaultService(LogUploadApi.class);
    }


}
