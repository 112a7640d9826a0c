/*
 * Declares the Retrofit endpoints for size template groups and template config, each returning an
 * RxJava Observable that emits one parsed response or an error. The GET methods send every map
 * entry as a URL query parameter, while getTemplateConfig posts a ready-made body;
 * TemplateApiHelper reuses the path constants as its service and logging keys.
 */
package com.dordeno.mobile.platform.template.api;

import com.dordeno.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateCenterResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateConfigResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SizeTemplateApi {

    String specificSizeTemplateGroupPath = "/api/rest/tc/getSpecificSizeTemplateGroup";
    String templateGroupListByModelPath = "/api/rest/tc/getTemplateGroupListByModel";
    String specificSizeTemplateGroupV2Path = "/api/rest/tc/getSpecificSizeTemplateGroupV2";
    /**
     * Same response type as the non-cache V2 call, so callers can switch between the two without
     * changing how they parse the result.
     */
    String specificSizeTemplateGroupV2CachePath = "/api/rest/tc/getSpecificSizeTemplateGroupV2Cache";
    String templateConfigPath = "/api/rest/tc/getTemplateConfig";

    @GET(templateGroupListByModelPath)
    Observable<TemplateCenterResponse> getTemplateGroupListByModel(@QueryMap Map<String, Object> params);

    @GET(specificSizeTemplateGroupV2Path)
    Observable<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2(@QueryMap Map<String, Object> params);

    @GET(specificSizeTemplateGroupV2CachePath)
    Observable<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2Cache(@QueryMap Map<String, Object> params);

    /**
     * Named get but sent as POST, so its keys travel in the request body rather than the query
     * string.
     */
    @POST(templateConfigPath)
    Observable<TemplateConfigResponse> getTemplateConfig(@Body RequestBody body);

}
