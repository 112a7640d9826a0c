/*
 * Declares the Retrofit POST endpoints used by the proxy helpers. In each one the api argument
 * becomes the whole request path, and it is inserted without escaping because encoded is true.
 */
package com.selterel.garvotia.retrofit.api;

import com.google.gson.internal.LinkedTreeMap;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

@Deprecated
public interface ApiService {
    /**
     * Form fields come from the map. The response is parsed into a wrapper whose data is a Gson
     * LinkedTreeMap.
     */
    @POST("{api}")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<LinkedTreeMap>> postFormForMap(
            @Path(value = "api", encoded = true) String api,
            @FieldMap Map<String, Object> map);


    @POST("{api}")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<Object>> postFormForObject(
            @Path(value = "api", encoded = true) String api,
            @FieldMap Map<String, Object> map);


    /**
     * Sends the given body unchanged and parses the whole response as a map, with no wrapper
     * around it.
     */
    @POST("{api}")
    Flowable<LinkedTreeMap> postRawBody(
            @Path(value = "api", encoded = true) String api,
            @Body RequestBody body);
}
