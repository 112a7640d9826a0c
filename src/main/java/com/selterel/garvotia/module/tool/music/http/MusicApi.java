/*
 * Declares a Retrofit endpoint that posts the map's entries as form fields and returns the audio
 * info, wrapped in BaseDataWrapper, as a Flowable.
 */
package com.selterel.garvotia.module.tool.music.http;

import com.lorlavia.mobile.tools.service.music.AudioInfo;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MusicApi {
    @POST("/api/rest/support/v2/audioinfo")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<AudioInfo>> getAudioInfo(@FieldMap Map<String, String> map);
}
