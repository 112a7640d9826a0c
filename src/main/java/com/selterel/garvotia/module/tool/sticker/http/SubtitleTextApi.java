/*
 * Declares the Retrofit endpoint that posts a parameter map as form fields to the text-info path
 * and emits the wrapped list of SubtitleTextInfo as a Flowable.
 */
package com.selterel.garvotia.module.tool.sticker.http;

import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SubtitleTextApi {
    @FormUrlEncoded
    @POST("/api/rest/support/sp/textinfo")
    Flowable<BaseDataWrapper<List<SubtitleTextInfo>>> fetchSubtitleTexts(@FieldMap Map<String, String> params);
}
