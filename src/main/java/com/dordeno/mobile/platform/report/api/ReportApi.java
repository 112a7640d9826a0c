package com.dordeno.mobile.platform.report.api;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.report.api.model.ReportErrorResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Reports to the app's report server: errors (crash, ANR, block files).
 */
public class ReportApi {
    public static final String PATH_REPORT_ERROR = "/api/rest/report/error";

    interface Service {
        @POST(PATH_REPORT_ERROR)
        Observable<ReportErrorResponse> reportError(@Body RequestBody body);
    }

    public static Observable<ReportErrorResponse> reportError(JSONObject params) {
        try {
            return ApiClient.createService(Service.class, PATH_REPORT_ERROR)
                    .reportError(HttpParams.buildRequestBody(PATH_REPORT_ERROR, params));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
