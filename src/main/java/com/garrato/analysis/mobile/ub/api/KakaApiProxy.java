/*
 * Turns a batch of stored rows into one JSON upload and returns it as an Observable. uploadLogs
 * and uploadMetrics differ only in path: both build the body with body, wrap it with HttpParams
 * for that path, and run the request on the io scheduler. Failures while building the request come
 * back as an error Observable instead of being thrown.
 */
package com.garrato.analysis.mobile.ub.api;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.garrato.analysis.mobile.ub.db.KakaLogEntity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log server: event batches go to api/rest/log/upload, API monitor events to
 * api/rest/metric/log (ApiClient's request context picks each one's host). The body is
 * {"logs": [event JSON, ...]}.
 */
public class KakaApiProxy {
    public static final String PATH_UPLOAD = "api/rest/log/upload";
    public static final String PATH_METRICS = "api/rest/metric/log";

    interface Service {
        @POST(PATH_UPLOAD)
        Observable<LogUploadResponse> uploadLogs(@Body RequestBody body);

        @POST(PATH_METRICS)
        Observable<LogUploadResponse> uploadMetrics(@Body RequestBody body);
    }

    static JSONObject body(LogUploadRequest request) throws JSONException {
        JSONArray logs = new JSONArray();
        for (KakaLogEntity entity : request.entities) {
            // Each row's data is parsed back into an object, so rows {"a":1} and {"b":2} give
            // {"logs":[{"a":1},{"b":2}]}; a single row that is not valid JSON throws and fails the
            // whole batch.
            logs.put(new JSONObject(entity.data));
        }
        return new JSONObject().put("logs", logs);
    }

    public static Observable<LogUploadResponse> uploadLogs(LogUploadRequest request) {
        try {
            return ApiClient.createService(Service.class, PATH_UPLOAD)
                    .uploadLogs(HttpParams.buildRequestBody(PATH_UPLOAD, body(request))).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // This also catches a null entity list, so callers always get an Observable.
            return Observable.error(e);
        }
    }

    public static Observable<LogUploadResponse> uploadMetrics(LogUploadRequest request) {
        try {
            return ApiClient.createService(Service.class, PATH_METRICS)
                    .uploadMetrics(HttpParams.buildRequestBody(PATH_METRICS, body(request))).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
