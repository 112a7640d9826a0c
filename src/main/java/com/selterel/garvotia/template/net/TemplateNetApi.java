package com.selterel.garvotia.template.net;

import com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt;
import com.dordeno.vivashow.entity.TemplateShareWordEntity;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.z;

import okhttp3.i0;

import retrofit2.http.Body;
import retrofit2.http.o;

/**
 * Retrofit service for template endpoints. Each call posts the given body and returns the parsed
 * response as a reactive stream.
 */
public interface TemplateNetApi {

    /**
     * Paths are relative to the base URL the Retrofit instance is built with.
     */
    String relationTemplatePostPath = "/api/rest/tc/getRelationTemplatePost";
    String queryResultPath = "/api/rest/videopost/queryResult";

    String shareWordPath = "/api/rest/tc/getShareWord";

    String makeVideoPath = "/api/rest/videopost/makeVideo";


    /**
     * The body is sent as-is; callers build and encode it.
     */
    @o(relationTemplatePostPath)
    z<SpecificTemplateGroupResponseExt> getRelationTemplatePost(@Body i0 body);

    @o(queryResultPath)
    z<QueryServerVideoMediResponse> queryResult(@Body i0 body);

    @o(shareWordPath)
    z<MiddleBaseDataWrapper<TemplateShareWordEntity>> getShareWord(@Body i0 body);

    @o(makeVideoPath)
    z<MakeServerVideoMediResponse> makeVideo(@Body i0 body);

}
