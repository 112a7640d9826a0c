/*
 * Retrofit declarations of three form-encoded POST endpoints, each answered as a Flowable of
 * BaseDataWrapper; HomeApi fills the field maps and runs these calls.
 */
package com.dordeno.vivashow.home.api;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.vivashow.model.AppModelConfig;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HomeApiService {

    @POST("/api/rest/support/configuration")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<AppModelConfig>> getAppConfiguration(
            @FieldMap Map<String, String> params);

    /**
     * A generic endpoint: the api value is inserted into the path unescaped, and the body stays
     * untyped JSON as a LinkedTreeMap.
     */
    @POST("/api/rest/{api}")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<LinkedTreeMap>> callRestApi(
            @Path(value = "api", encoded = true) String api,
            @FieldMap Map<String, String> params);


    @POST("/api/rest/support/templateinfo")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<List<MaterialInfoBean>>> getTemplateInfo(
            @FieldMap Map<String, String> params);

}
