/*
 * Builds a JSON body carrying a file id and sends it through the Retrofit interface. The result is
 * a cold Observable that does its work on the IO scheduler.
 */
package com.dordeno.mobile.cloud.template.service;

import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class TemplateDetailService {

    /**
     * Passed both to service creation and to body building. Unlike the annotated path, it has no
     * leading slash.
     */
    private static final String API_QUERY_DETAIL = "api/rest/cfc/file/queryDetail";

    public static Observable<CloudCompositeQueryResponse> queryDetail(String fileId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileId", fileId);
            // subscribeOn only takes effect when the Observable is subscribed, and nothing is sent
            // before then.
            return ApiClient.createService(TemplateDetailApi.class, API_QUERY_DETAIL)
                    .queryDetail(HttpParams.buildRequestBody(API_QUERY_DETAIL, jsonObject, true))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // Any failure while building the JSON or the request is emitted as an error instead of
            // being thrown to the caller.
            return Observable.error(e);
        }
    }
}
