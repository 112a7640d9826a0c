/*
 * Declares the Retrofit endpoints for templates, template groups, search, audio lists, text checks
 * and captions, most paired with a constant holding their relative path. GET methods take a map
 * that Retrofit encodes into query parameters, and POST methods take a ready RequestBody. Response
 * types are produced by whatever converter the Retrofit instance was built with. Most calls return
 * an Observable that emits one parsed response or an error; the two search posts return a Single
 * instead. Paths with a leading slash resolve from the host root, while those without one are
 * appended to the base URL's own path.
 */
package com.dordeno.mobile.platform.template.api;

import com.dordeno.mobile.platform.template.api.model.AudioClassListResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoClassListResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoListResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoListWithFuzzyMatchResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoRecommendListResponse;
import com.dordeno.mobile.platform.template.api.model.CheckTextResponse;
import com.dordeno.mobile.platform.template.api.model.CustomCaptionsResp;
import com.dordeno.mobile.platform.template.api.model.GroupListByClassResponse;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateInfoResponse;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateInfoV2Response;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateRollResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateByTTidResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateClassListResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateGroupClassResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateGroupNewCountResp;
import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response;
import com.dordeno.mobile.platform.template.api.model.TemplateRollListResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateSearchKeyResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateSearchResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateSearchResponse1;
import com.dordeno.mobile.platform.template.api.model.TemplateSearchV2Response;
import com.dordeno.mobile.platform.template.api.model.TemplatesRuleResponse;
import com.dordeno.mobile.platform.template.api.model.UpdateAudioResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 模板接口
 */
public interface TemplateService {

    /**
     * Interface constants are implicitly public static final, so helpers can use these paths as
     * request and logging keys without creating the service.
     */
    String templatesRulePath = "/api/rest/tc/getTemplatesRule";
    /**
     * Retrofit rejects a null map, or a null key or value inside it, when building the request, so
     * callers must leave absent parameters out rather than map them to null.
     */
    @GET(templatesRulePath)
    Observable<TemplatesRuleResponse> getTemplatesRule(@QueryMap Map<String, Object> params);

    /**
     * Cache variant of getSpecificTemplateGroupV2 further down; both parse into
     * SpecificTemplateGroupResponse.
     */
    String specificTemplateGroupV2CachePath = "/api/rest/tc/getSpecificTemplateGroupV2Cache";
    @GET(specificTemplateGroupV2CachePath)
    Observable<SpecificTemplateGroupResponse> getSpecificTemplateGroupV2Cache(@QueryMap Map<String, Object> params);

    String templateGroupListV2CachePath = "/api/rest/tc/getTemplateGroupListV2Cache";
    @GET(templateGroupListV2CachePath)
    Observable<TemplateGroupListResponse> getTemplateGroupListV2Cache(@QueryMap Map<String, Object> params);

    String searchTemplateV2Path = "/api/rest/tc/searchTemplateV2";
    @GET(searchTemplateV2Path)
    Observable<TemplateSearchV2Response> searchTemplateV2(@QueryMap Map<String, Object> params);

    /**
     * Sits under the creator path rather than tc, and is posted so the text goes in the request
     * body rather than the URL.
     */
    String checkTextPath = "/api/rest/creator/checkText";
    @POST(checkTextPath)
    Observable<CheckTextResponse> checkText(@Body RequestBody body);

    /**
     * The path is written as a literal that matches audioCountrySearchPath below; a Single
     * delivers exactly one success or one error, never a stream.
     */
    @POST("api/rest/tc/audio/country/search")
    io.reactivex.Single<TemplateSearchResponse1> postAudioCountrySearch(@Body RequestBody body);

    /**
     * Same string as the literal on postAudioCountrySearch; with no leading slash it is resolved
     * under the base URL's path.
     */
    String audioCountrySearchPath = "api/rest/tc/audio/country/search";
    /**
     * 根据url直接访问
     *
     * @param url  直接访问的url
     * @param body 请求body体
     */
    @POST
    io.reactivex.Single<TemplateSearchResponse1> postToDynamicUrl(@Url String url, @Body RequestBody body);

    /**
     * From here the paths drop the leading slash, so a base URL with its own path segment keeps
     * that segment in front of them.
     */
    String templateClassListPath = "api/rest/tc/getTemplateClassList";
    @GET(templateClassListPath)
    Observable<TemplateClassListResponse> getTemplateClassList(@QueryMap Map<String, Object> params);

    String templateInfoListV3Path = "api/rest/tc/getTemplateInfoListV3";
    @GET(templateInfoListV3Path)
    Observable<TemplateInfoListV3Response> getTemplateInfoListV3(@QueryMap Map<String, Object> params);

    String specificTemplateInfoPath = "api/rest/tc/getSpecificTemplateInfo";

    /**
     * Despite the parameter name, the map is sent as query parameters, not as a form body.
     */
    @GET(specificTemplateInfoPath)
    Observable<SpecificTemplateInfoResponse> getSpecificTemplateInfo(@QueryMap Map<String, Object> formBody);

    String templateRollListPath = "api/rest/tc/getTemplateRollList";

    @GET(templateRollListPath)
    Observable<TemplateRollListResponse> getTemplateRollList(@QueryMap Map<String, Object> params);

    String specificTemplateRollPath = "api/rest/tc/getSpecificTemplateRoll";
    @GET(specificTemplateRollPath)
    Observable<SpecificTemplateRollResponse> getSpecificTemplateRoll(@QueryMap Map<String, Object> params);

    String audioClassListPath = "api/rest/tc/getAudioClassList";
    @GET(audioClassListPath)
    Observable<AudioClassListResponse> getAudioClassList(@QueryMap Map<String, Object> params);

    String audioInfoClassListPath = "api/rest/tc/getAudioInfoClassList";
    @GET(audioInfoClassListPath)
    Observable<AudioInfoClassListResponse> getAudioInfoClassList(@QueryMap Map<String, Object> params);

    String audioInfoRecommendListPath = "api/rest/tc/getAudioInfoRecommendList";
    @GET(audioInfoRecommendListPath)
    Observable<AudioInfoRecommendListResponse> getAudioInfoRecommendList(@QueryMap Map<String, Object> params);

    /**
     * Parses into its own response type, separate from getAudioInfoList below, though both take a
     * query map.
     */
    String audioInfoListWithFuzzyMatchPath = "api/rest/tc/getAudioInfoListWithFuzzyMatch";
    @GET(audioInfoListWithFuzzyMatchPath)
    Observable<AudioInfoListWithFuzzyMatchResponse> getAudioInfoListWithFuzzyMatch(@QueryMap Map<String, Object> params);

    String audioInfoListPath = "api/rest/tc/getAudioInfoList";
    @GET(audioInfoListPath)
    Observable<AudioInfoListResponse> getAudioInfoList(@QueryMap Map<String, Object> params);

    /**
     * One of the POST endpoints; Retrofit sends the given RequestBody as it is, so the caller sets
     * its content and media type.
     */
    String updateAudioInfoByIdPath = "/api/rest/tc/updateAudioInfoById";
    @POST(updateAudioInfoByIdPath)
    Observable<UpdateAudioResponse> updateAudioInfoById(@Body RequestBody body);

    String templateByTtidPath = "/api/rest/tc/getTemplateByTtid";
    @GET(templateByTtidPath)
    Observable<TemplateByTTidResponse> getTemplateByTtid(@QueryMap Map<String, Object> params);

    /**
     * Non-cache counterpart of getTemplateGroupListV2Cache, sharing the TemplateGroupListResponse
     * type.
     */
    String templateGroupListV2Path = "/api/rest/tc/getTemplateGroupListV2";
    @GET(templateGroupListV2Path)
    Observable<TemplateGroupListResponse> getTemplateGroupListV2(@QueryMap Map<String, Object> params);

    String specificTemplateGroupV2Path = "/api/rest/tc/getSpecificTemplateGroupV2";
    @GET(specificTemplateGroupV2Path)
    Observable<SpecificTemplateGroupResponse> getSpecificTemplateGroupV2(@QueryMap Map<String, Object> params);

    /**
     * Parses into SpecificTemplateInfoV2Response rather than SpecificTemplateInfoResponse, so the
     * two versions map to different models.
     */
    String specificTemplateInfoV2Path = "api/rest/tc/getSpecificTemplateInfoV2";
    @GET(specificTemplateInfoV2Path)
    Observable<SpecificTemplateInfoV2Response> getSpecificTemplateInfoV2(@QueryMap Map<String, Object> params);


    String templateGroupNewCountPath = "/api/rest/tc/getTemplateGroupNewCount";

    @GET(templateGroupNewCountPath)
    Observable<TemplateGroupNewCountResp> getTemplateGroupNewCount(@QueryMap Map<String, Object> params);

    String customCaptionsPath = "/api/rest/tc/getCustomCaptions";
    @GET(customCaptionsPath)
    Observable<CustomCaptionsResp> getCustomCaptions(@QueryMap Map<String, Object> params);

    String groupClassListByModelPath = "/api/rest/tc/getGroupClassListByModel";

    @GET(groupClassListByModelPath)
    Observable<TemplateGroupClassResponse> getGroupClassListByModel(@QueryMap Map<String, Object> params);


    String groupListByClassPath = "/api/rest/tc/getGroupListByClass";

    @GET(groupListByClassPath)
    Observable<GroupListByClassResponse> getGroupListByClass(@QueryMap Map<String, Object> params);

    /**
     * searchTemplate and searchTemplateV2 hit different paths and parse into different response
     * types.
     */
    String searchTemplatePath = "/api/rest/tc/searchTemplate";

    @GET(searchTemplatePath)
    Observable<TemplateSearchResponse> searchTemplate(@QueryMap Map<String, Object> params);

    String searchKeywordPath = "/api/rest/tc/getSearchKeyword";

    @GET(searchKeywordPath)
    Observable<TemplateSearchKeyResponse> getSearchKeyword(@QueryMap Map<String, Object> params);

    /**
     * Under sc/vcc rather than the tc prefix used by the request methods above.
     */
    String templateClassificationListPath = "/api/rest/sc/vcc/getTemplateClassificationList";

    /**
     * Sits directly under /api/rest with no service segment, unlike every other path in this
     * interface.
     */
    String projectTemplateListPath = "/api/rest/getProjectTemplateList";
}
