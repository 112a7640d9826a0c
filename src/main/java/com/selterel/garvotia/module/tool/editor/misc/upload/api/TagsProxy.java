/*
 * Fetches tag recommendations and template hashtags through TagApi. Recommendations follow a
 * cache-then-network pattern: JSON saved in preferences under a key built from the model code and
 * two hosts is delivered first, the network result is delivered only if it differs, and a local
 * callback writes results back to that key.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.Gson;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.retrofit.RetrofitClient;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;

import java.util.Map;

public class TagsProxy {

    public static final String TAG = "TagsProxy" ;

    public static TagApi getTagApi() {
        return RetrofitServiceFactory.getDefaultService(TagApi.class);
    }

    /**
     * Key in the request params whose value separates cache entries for recommended tags.
     */
    public static final String  MODEL_CODE_KEY = "modelcode" ;

    /**
     * 相关标签推荐
     * 先回调本地缓存，网络结果不同时再回调一次并写入缓存
     */
    public static void fetchRecommendTags(Map<String, String> params ,final RetrofitCallback<VideoTagRecommendEntity> callback) {
        final String  saveKey = buildCacheKey(params) ;
        // An empty default means no cached entry; when one exists the callback fires immediately
        // from cache and may fire again from the network.
        final  String strResult =   PrefUtils.getString(ContextHolder.getContext(), saveKey,"") ;
        final  VideoTagRecommendEntity  result;
        if (!TextUtils.isEmpty(strResult)){
            AppLogger.debug(TAG,"strResult:"+strResult);
            result = new Gson().fromJson(strResult,VideoTagRecommendEntity.class);
            callback.onSuccess(result);
            AppLogger.debug(TAG,"return cache ");
            AppLogger.debug(TAG,result.toString());
        }else {
            result = null ;
        }
        RetrofitRequestHelper.RetrofitClient.create(getTagApi().fetchRecommendTags(params), new RetrofitCallback<VideoTagRecommendEntity>() {
            @Override
            public void onSuccess(VideoTagRecommendEntity videoTagRecommendEntity) {

                if (videoTagRecommendEntity == null && result == null){
                    return;
                }
                // Equality is judged on toString output; a null network result after a cache hit
                // delivers nothing further.
                if (videoTagRecommendEntity != null
                        && ( result == null || !videoTagRecommendEntity.toString().equals(result.toString()))){
                    AppLogger.debug(TAG,"videoTagRecommendEntity:"+videoTagRecommendEntity.toString());
                    callback.onSuccess(videoTagRecommendEntity);
                }

            }
        }).setLocalCallback(new RetrofitCallback<VideoTagRecommendEntity>() {
            @Override
            public void onSuccess(VideoTagRecommendEntity videoTagRecommendEntity) {
                // Non-null entities passed here are serialized with Gson and stored under the same
                // key, even when they match the cached copy.
                if (videoTagRecommendEntity!= null)
                PrefUtils.putString(ContextHolder.getContext(),saveKey,new Gson().toJson(videoTagRecommendEntity));
            }
        }).execute();
    }

    /**
     * Passes the callback straight through, with no caching.
     */
    public static void fetchTemplateTags(Map<String, Object> params, RetrofitCallback<HashTagBean> callback) {
        RetrofitRequestHelper.RetrofitClient.create(getTagApi().fetchTemplateTags(params),
                callback).execute();

    }



    @NonNull
    public static String buildCacheKey(Map<String, String> params) {
        // Example: modelcode abc gives VIDEO_TAG_CACHEabc followed by both hosts, so each server
        // gets its own entry; a null map appends nothing, a missing key appends null.
        StringBuilder builder = new StringBuilder("VIDEO_TAG_CACHE");
        if (params!= null)
            builder.append(params.get(MODEL_CODE_KEY));
        builder.append(RetrofitClient.getStaticHost());
        builder.append(RetrofitClient.getAnalyticsHost());
        return builder.toString();
    }
}
