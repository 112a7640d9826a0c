/*
 * Declares the Retrofit endpoint that posts an already-built request body to the detail query path
 * and emits the parsed response.
 */
package com.dordeno.mobile.cloud.template.service;

import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TemplateDetailApi {
    @POST("/api/rest/cfc/file/queryDetail")
    Observable<CloudCompositeQueryResponse> queryDetail(@Body RequestBody body);
}
