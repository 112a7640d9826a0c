/*
 * Declares two form-encoded POST endpoints for tag data, recommended tags and template hashtags,
 * each returning a Flowable of the retrofit-package BaseDataWrapper.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload.api;

import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TagApi {

    @FormUrlEncoded
    @POST("/api/rest/support/recommendtags")
    Flowable<BaseDataWrapper<VideoTagRecommendEntity>> fetchRecommendTags(@FieldMap Map<String, String> params);

    /**
     * Takes Object values, unlike the recommendation call, so non-string parameters can be passed
     * and Retrofit turns each into a string.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/template/hashtag")
    Flowable<BaseDataWrapper<HashTagBean>> fetchTemplateTags(@FieldMap Map<String, Object> params);

}
