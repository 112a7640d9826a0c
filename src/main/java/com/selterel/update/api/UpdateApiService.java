/*
 * Retrofit interface for the version check: getLatestVersion posts the parameter map as form
 * fields to the getlatestversion path and emits the wrapped UpdateVersionResponse through a
 * Flowable.
 */
package com.selterel.update.api;

import com.selterel.garvotia.module.service.update.UpdateVersionResponse;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Use {@link UpdateApi#requestLatestVersion} to request getlatestversion
 * which in url "/api/rest/support/getlatestversion"
 */
public interface UpdateApiService {

    /**
     * Retrofit accepts FieldMap only on a FormUrlEncoded method; each map entry becomes one form
     * field.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/getlatestversion")
    Flowable<BaseDataWrapper<UpdateVersionResponse>> getLatestVersion(@FieldMap Map<String, String> params);


}
