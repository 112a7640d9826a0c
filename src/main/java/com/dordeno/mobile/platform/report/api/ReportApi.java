/*
 * Posts reports to the server, with one method per path. Each method builds a Retrofit service
 * through ApiClient keyed by its path, wraps params into a body with HttpParams.buildRequestBody,
 * and returns the call as an Observable. No scheduler is set here, unlike OssApiProxy, so callers
 * choose it; SourceReportClient subscribes on io and takes a single value. Errors while building
 * the call come back as error Observables rather than throws.
 */
package com.dordeno.mobile.platform.report.api;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.report.api.model.AppsFlyerPushResponse;
import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse;
import com.dordeno.mobile.platform.report.api.model.ReportErrorResponse;
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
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
    public static final String PATH_REPORT_SOURCE = "/api/rest/report/source";
    public static final String PATH_APPSFLYER_PUSH = "/api/rest/report/appsflyer/push";

    /**
     * The interface is package-private, so only ReportApi creates the service. Each method stands
     * for one POST returning an Observable.
     */
    interface Service {
        @POST(PATH_REPORT_ERROR)
        Observable<ReportErrorResponse> reportError(@Body RequestBody body);

        @POST(PATH_REPORT_VCM)
        Observable<ReportVCMResponse> reportVcm(@Body RequestBody body);

        @POST(PATH_CHANGE_LINK)
        Observable<ChangeLinkResponse> changeLink(@Body RequestBody body);

        @POST(PATH_REPORT_SOURCE)
        Observable<ReportSourceResponse> reportSource(@Body RequestBody body);

        @POST(PATH_APPSFLYER_PUSH)
        Observable<AppsFlyerPushResponse> pushAppsFlyerId(@Body RequestBody body);
    }

    /**
     * As in every method here, a failure in createService or buildRequestBody is returned as
     * Observable.error, so it reaches the subscriber's onError.
     */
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

    /** The install's media source (attribution) as a source found it; the answer holds its deep link. */
    public static Observable<ReportSourceResponse> reportSource(JSONObject params) {
        try {
            return ApiClient.createService(Service.class, PATH_REPORT_SOURCE)
                    .reportSource(HttpParams.buildRequestBody(PATH_REPORT_SOURCE, params));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /** The device's AppsFlyer id and advertising id; the answer holds AppsFlyer's attribution. */
    public static Observable<AppsFlyerPushResponse> pushAppsFlyerId(JSONObject params) {
        try {
            return ApiClient.createService(Service.class, PATH_APPSFLYER_PUSH)
                    .pushAppsFlyerId(HttpParams.buildRequestBody(PATH_APPSFLYER_PUSH, params));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * Error reports go to their own path, and the answer carries only the base response fields.
     */
    public static Observable<ReportErrorResponse> reportError(JSONObject params) {
        try {
            return ApiClient.createService(Service.class, PATH_REPORT_ERROR)
                    .reportError(HttpParams.buildRequestBody(PATH_REPORT_ERROR, params));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
