/*
 * Declares Retrofit endpoints that POST form-encoded maps under /api/rest and return RxJava
 * Flowables of wrapped responses, one for hashtag search and one generic call.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload.api;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.vivashow.entity.base.BaseDataWrapper;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HashTagSearchApi {

    /**
     * The hashtag list comes back in the BaseDataWrapper from the retrofit entity package, which
     * is a different type from the imported wrapper used below.
     */
    @FormUrlEncoded
    @POST("/api/rest/search/hashtag")
    Flowable<com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper<List<HashTagBean>>> searchHashTags(@FieldMap Map<String, String> params);

    /**
     * The path segment is inserted with encoded set to true, so slashes in api are not escaped and
     * it can name a nested endpoint; the body is parsed into a generic Gson tree map.
     */
    @FormUrlEncoded
    @POST("/api/rest/{api}")
    Flowable<BaseDataWrapper<LinkedTreeMap>> requestApi(@Path(value = "api", encoded = true) String api, @FieldMap Map<String, Object> params);


}
