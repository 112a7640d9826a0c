/*
 * Searches hashtags by posting the given form fields to the search endpoint, using the service
 * from the default Retrofit factory and handing the list result to a callback.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload.api;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;

import java.util.List;
import java.util.Map;

/**
 * 标签搜索
 */
public class HashTagProxy extends RetrofitRequestHelper {


    public static HashTagSearchApi getSearchApi() {
        return RetrofitServiceFactory.getDefaultService(HashTagSearchApi.class);
    }

    /**
     * The params map is sent as the form body, and the returned Flowable is paired with the
     * callback but only started once execute is called.
     */
    public static void searchHashTags(Map<String, String> params, RetrofitCallback<List<HashTagBean>> callback) {
        RetrofitRequestHelper.RetrofitClient.create(getSearchApi().searchHashTags(params),
                callback).execute();
    }

}
