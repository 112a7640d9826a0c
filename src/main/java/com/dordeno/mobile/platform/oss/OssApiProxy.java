/*
 * Asks the file server for an upload token. requestUploadToken builds the Retrofit service through
 * ApiClient for the token path, posts params as a body made by HttpParams, and subscribes on the
 * io scheduler.
 */
package com.dordeno.mobile.platform.oss;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Upload tokens of the file server: for a file (fileName, type, dirSceneType ...) the bucket,
 * object key, temporary keys and the address the file will have.
 */
public class OssApiProxy {
    public static final String PATH_UPLOAD_TOKEN = "/api/rest/oss/upload/token";

    interface Service {
        @POST(PATH_UPLOAD_TOKEN)
        Observable<OSSUploadResponse> requestUploadToken(@Body RequestBody body);
    }

    public static Observable<OSSUploadResponse> requestUploadToken(JSONObject params) {
        // Any exception while building the service or body is turned into an error Observable, so
        // callers get it in onError instead of as a throw.
        try {
            return ApiClient.createService(Service.class, PATH_UPLOAD_TOKEN)
                    .requestUploadToken(HttpParams.buildRequestBody(PATH_UPLOAD_TOKEN, params)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
