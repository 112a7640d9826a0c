/*
 * Sends the subtitle-text request through the Retrofit service built for SubtitleTextApi and hands
 * the resulting list of SubtitleTextInfo to a RetrofitCallback.
 */
package com.selterel.garvotia.module.tool.sticker.http;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;

import java.util.List;
import java.util.Map;

public class SubtitleHttpClient {

    public static void loadSubtitleTexts(Map<String, String> oprts, RetrofitCallback<List<SubtitleTextInfo>> callback) {
        // The map in oprts goes straight into the form fields of the request, and because the
        // method returns nothing, results reach the caller only through callback.
        RetrofitRequestHelper.RetrofitClient.create(RetrofitServiceFactory.getDefaultService(SubtitleTextApi.class)
                .fetchSubtitleTexts(oprts), callback).execute();
    }

}
