package com.dordeno.mobile.platform.report.api;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse;
import com.dordeno.mobile.platform.report.api.model.ReportErrorResponse;
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Reports to the app's report server: errors (crash, ANR, block files), links the app was opened
 * with (vcm, changed links).
 */
public class ReportApi {
    public static final String PATH_REPORT_ERROR = "/api/rest/report/error";
    public static final String PATH_REPORT_VCM = "/api/rest/report/vcm";
    public static final String PATH_CHANGE_LINK = "/api/rest/report/changeLink";

    interface Service {
        @POST(PATH_REPORT_ERROR)
        Observable<ReportErrorResponse> reportError(@Body RequestBody body);

        @POST(PATH_REPORT_VCM)
        Observable<ReportVCMResponse> reportVcm(@Body RequestBody body);

        @POST(PATH_CHANGE_LINK)
        Observable<ChangeLinkResponse> changeLink(@Body RequestBody body);
    }

    public static Observable<ReportVCMResponse> reportVcm(JSONObject params) {
        try {
            return ApiClient.createService(Service.class, PATH_REPORT_VCM)
                    .reportVcm(HttpParams.buildRequestBody(PATH_REPORT_VCM, params));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    public static Observable<ChangeLinkResponse> changeLink(JSONObject params) {
        try {
            return ApiClient.createService(Service.class, PATH_CHANGE_LINK)
                    .changeLink(HttpParams.buildRequestBody(PATH_CHANGE_LINK, params));
        } catch (Exception e) {
            return Observable.error(e);
        }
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
