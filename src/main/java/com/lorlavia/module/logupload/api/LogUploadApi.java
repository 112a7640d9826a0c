/*
 * Declares two Retrofit form-encoded POST endpoints. Every entry in the map passed in becomes one
 * form field, and each call yields a Flowable carrying a wrapped empty entity, so callers see only
 * success or failure.
 */
package com.lorlavia.module.logupload.api;

import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogUploadApi {

    @FormUrlEncoded
    @POST("/api/rest/feedback/add")
    Flowable<BaseDataWrapper<EmptyEntity>> postFeedback(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("/api/rest/support/sp/filerecord")
    Flowable<BaseDataWrapper<EmptyEntity>> postFileRecord(@FieldMap Map<String, String> options);
}
