/*
 * Retrofit interface for middle-tier endpoints: feedback as form fields returning a Flowable, and
 * three template endpoints that take a raw RequestBody and return an Observable. The path
 * constants are public so callers can reuse one path for both the service lookup and the body, as
 * MiddleApiProxy does.
 */
package com.dordeno.vivashow.home.api;

import com.dordeno.vivashow.entity.HotTemplateBean;
import com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt;
import com.dordeno.vivashow.entity.TemplateOrderResponse;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Home 模块 Api service
 */
public interface MiddleApiService {

    String orderConfigPath = "/api/rest/tc/getOrderConfig";
    String hotTemplatePath = "/api/rest/tc/getHotTemplate";
    String relationTemplatePath = "/api/rest/tc/getRelationTemplatePost";

    @POST("/api/rest/feedback/add")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<EmptyEntity>> addFeedback(
            @FieldMap Map<String, String> params);

    @POST(orderConfigPath)
    Observable<MiddleBaseDataWrapper<TemplateOrderResponse>> getOrderConfig(@Body RequestBody json);

    /**
     * 热门模板
     */
    @POST(hotTemplatePath)
    Observable<MiddleBaseDataWrapper<List<HotTemplateBean>>> getHotTemplate(@Body RequestBody json);



    /**
     * Unlike the other template calls, the response type here is not wrapped in
     * MiddleBaseDataWrapper.
     */
    @POST(relationTemplatePath)
    Observable<SpecificTemplateGroupResponseExt> getRelationTemplate(@Body RequestBody json);

}
