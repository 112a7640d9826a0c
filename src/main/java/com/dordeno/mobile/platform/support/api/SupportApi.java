/*
 * Retrofit interface for the support service: each method POSTs a prepared RequestBody to one path
 * and parses the reply into its model type. SupportApiProxy builds the bodies and passes each path
 * constant both to ApiClient.createService and to HttpParams.buildRequestBody for the matching
 * call.
 */
package com.dordeno.mobile.platform.support.api;

import com.dordeno.mobile.platform.support.api.model.AlgoModelResponse;
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;
import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;
import com.dordeno.mobile.platform.support.api.model.AppInfoResponse;
import com.dordeno.mobile.platform.support.api.model.BannerConfig;
import com.dordeno.mobile.platform.support.api.model.HDConfigResponse;
import com.dordeno.mobile.platform.support.api.model.PageElementResp;
import com.dordeno.mobile.platform.support.api.model.brand.BrandResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SupportApi {
    /**
     * Holds the same text as AppConfigManager.EFFICACY_PATH, the key under which the fetched
     * config is cached.
     */
    String PATH_EFFICACY = "/api/rest/support/efficacy/queryEfficacy";
    String PATH_BANNER = "/api/rest/support/appConfig/queryBanner";
    String PATH_BRAND = "/api/rest/support/appConfig/queryBrand";
    /**
     * Queried with a type number and a version number by SupportApiProxy.queryContent.
     */
    String PATH_CONTENT = "/api/rest/support/content/release";
    /**
     * This is the only query whose return type is io.reactivex.Single rather than Observable, and
     * SupportApiProxy.queryPageElement returns the same type.
     */
    String PATH_PAGE_ELEMENT = "/api/rest/support/app_page_info/query_element";
    String PATH_HD_CONFIG = "/api/rest/support/appConfig/queryHdConfig";
    String PATH_APP_INFO = "/api/rest/support/versionInfo/queryAppInfo";
    String PATH_DIALOG = "/api/rest/support/appConfig/queryDialog";
    /**
     * Older algo model query; its body carries flat fields for one platform, accuracy, type and
     * version.
     */
    String PATH_ALGO_MODEL_QUERY = "/api/rest/support/algoModel/query";
    /**
     * Newer algo model query; its body describes the device and carries a list of algo type
     * requests.
     */
    String PATH_ALGO_MODEL_V2 = "/api/rest/support/algoModel/v2/query";

    /**
     * 查询是否 hd 资源
     */
    @POST(SupportApi.PATH_HD_CONFIG)
    Observable<HDConfigResponse> queryHdConfig(@Body RequestBody body);

    /**
     * 获取存量算法模型信息
     */
    @POST(SupportApi.PATH_ALGO_MODEL_QUERY)
    Observable<AlgoModelResponse> queryAlgoModel(@Body RequestBody body);

    /**
     * 获取品牌信息，移动设备厂商
     */
    @POST(SupportApi.PATH_BRAND)
    Observable<BrandResponse> queryBrand(@Body RequestBody body);

    /**
     * 获取效能配置
     */
    @POST(SupportApi.PATH_EFFICACY)
    Observable<AppConfigResponse> queryEfficacy(@Body RequestBody body);

    /**
     * 获取内容配置
     */
    @POST(SupportApi.PATH_CONTENT)
    Observable<AppContentResponse> queryContent(@Body RequestBody body);

    /**
     * 获取app信息
     */
    @POST(SupportApi.PATH_APP_INFO)
    Observable<AppInfoResponse> queryAppInfo(@Body RequestBody body);

    /**
     * 获取页面元素配置
     */
    @POST(SupportApi.PATH_PAGE_ELEMENT)
    io.reactivex.Single<PageElementResp> queryPageElement(@Body RequestBody body);

    /**
     * 获取对话框配置
     */
    @POST(SupportApi.PATH_DIALOG)
    Observable<AppDialogResponse> queryDialog(@Body RequestBody body);

    /**
     * 获取算法模型配置（v2）
     */
    @POST(SupportApi.PATH_ALGO_MODEL_V2)
    Observable<AlgoModelV2Response> queryAlgoModelV2(@Body RequestBody body);

    /**
     * 获取Banner信息
     */
    @POST(SupportApi.PATH_BANNER)
    Observable<BannerConfig> queryBanner(@Body RequestBody body);
}
