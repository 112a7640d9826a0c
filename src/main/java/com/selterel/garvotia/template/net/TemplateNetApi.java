/*
 * Declares the Retrofit service for template and video-post calls. Each of the four methods sends
 * a caller-built RequestBody by POST to its path constant and returns an RxJava Observable of the
 * parsed response, so nothing is sent until that Observable is subscribed.
 */
package com.selterel.garvotia.template.net;

import com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt;
import com.dordeno.vivashow.entity.TemplateShareWordEntity;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TemplateNetApi {

    String relationTemplatePostPath = "/api/rest/tc/getRelationTemplatePost";
    String queryResultPath = "/api/rest/videopost/queryResult";

    String shareWordPath = "/api/rest/tc/getShareWord";

    String makeVideoPath = "/api/rest/videopost/makeVideo";


    @POST(relationTemplatePostPath)
    Observable<SpecificTemplateGroupResponseExt> getRelationTemplatePost(@Body RequestBody body);

    @POST(queryResultPath)
    Observable<QueryServerVideoMediResponse> queryResult(@Body RequestBody body);

    @POST(shareWordPath)
    Observable<MiddleBaseDataWrapper<TemplateShareWordEntity>> getShareWord(@Body RequestBody body);

    @POST(makeVideoPath)
    Observable<MakeServerVideoMediResponse> makeVideo(@Body RequestBody body);

}
