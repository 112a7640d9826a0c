/*
 * Builds the JSON body for each support endpoint and returns the Retrofit call as an RxJava stream
 * subscribed on the io scheduler. Every method follows the same steps: fill a JSONObject, leave
 * out optional fields that are null, empty, zero or negative where a method checks for that, wrap
 * the object with HttpParams.buildRequestBody under the endpoint path, and create the service for
 * that same path. Any exception while building is logged and handed back as an error stream rather
 * than thrown, so callers see failures only in onError.
 */
package com.dordeno.mobile.platform.support.api;

import android.text.TextUtils;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.support.api.model.AlgoModelResponse;
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Req;
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;
import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;
import com.dordeno.mobile.platform.support.api.model.AppInfoResponse;
import com.dordeno.mobile.platform.support.api.model.BannerConfig;
import com.dordeno.mobile.platform.support.api.model.HDConfigResponse;
import com.dordeno.mobile.platform.support.api.model.PageElementReq;
import com.dordeno.mobile.platform.support.api.model.PageElementResp;
import com.dordeno.mobile.platform.support.api.model.brand.BrandResponse;
import com.dordeno.mobile.platform.util.HttpCoreLogger;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.Single;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportApiProxy {

    /**
     * 获取Banner信息
     *
     * @param country 国家
     * @param lang 当前的语言
     * @param infoType 显示的类型
     * @param modelCode 不为空时才传入
     */
    public static Observable<BannerConfig> queryBanner(@NonNull String country, @NonNull String lang, @NonNull int infoType,String modelCode) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("country",country);
            jsonObject.put("lang",lang);
            jsonObject.put("infoType",infoType);
            // modelCode is sent only when it is neither null nor empty, which TextUtils.isEmpty
            // checks together.
            if(!TextUtils.isEmpty(modelCode)){
                jsonObject.put("modelCode",modelCode);
            }
            // subscribeOn makes the network call run on an io thread no matter which thread
            // subscribes.
            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_BANNER)
                    .queryBanner(HttpParams.buildRequestBody(SupportApi.PATH_BANNER, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","SupportApiProxy->e="+e.getMessage(),e);
            return Observable.error(e);
        }
    }

    /**
     * Builds the same body as queryBanner, minus infoType.
     */
    public static Observable<BrandResponse> queryBrand(@NonNull String country, @NonNull String lang, String modelCode) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("country",country);
            jsonObject.put("lang",lang);
            if(!TextUtils.isEmpty(modelCode)){
                jsonObject.put("modelCode",modelCode);
            }
            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_BRAND)
                    .queryBrand(HttpParams.buildRequestBody(SupportApi.PATH_BRAND, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","SupportApiProxy->e="+e.getMessage(),e);
            return Observable.error(e);
        }
    }

    public static Observable<AppConfigResponse> queryEfficacy(String country, String lang, int deliveryType, String detailDelivery, boolean isFirstInstall) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("country",country);
            jsonObject.put("lang",lang);
            // userType is always sent: 1 for a first install or new user, 2 otherwise.
            jsonObject.put("userType", isFirstInstall ? 1 : 2);
            // Zero means leave the key out, which is what the facade's default-delivery fetches
            // pass; for example, deliveryType 3 adds "deliveryType":3 to the body.
            if (deliveryType != 0) {
                jsonObject.put("deliveryType",deliveryType);
            }
            // Unlike modelCode in the methods above, an empty detailDelivery is still sent; only
            // null is left out.
            if (detailDelivery != null) {
                jsonObject.put("detailDelivery", detailDelivery);
            }
            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_EFFICACY)
                    .queryEfficacy(HttpParams.buildRequestBody(SupportApi.PATH_EFFICACY, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","SupportApiProxy->e="+e.getMessage(),e);
            return Observable.error(e);
        }

    }

    /**
     * 获取页面元素配置
     */
    public static Single<PageElementResp> queryPageElement(PageElementReq req) {
        try{
            JSONObject jsonObject = new JSONObject();
            // The key here is countryCode, not country as in the other queries, and deliveryType
            // is sent even when it is 0.
            jsonObject.put("countryCode",req.countryCode);
            jsonObject.put("deliveryType",req.deliveryType);
            // Left out when null or empty, unlike the null-only check in queryEfficacy.
            if (!TextUtils.isEmpty(req.detailDelivery)) {
                jsonObject.put("detailDelivery",req.detailDelivery);
            }
            // pageKeys is left out for a null or zero-length array; otherwise the keys are copied
            // in array order.
            if (req.pageKeys != null && req.pageKeys.length > 0) {
                JSONArray pageKeysArray = new JSONArray();
                for (String pageKey : req.pageKeys) {
                    pageKeysArray.put(pageKey);
                }
                jsonObject.put("pageKeys", pageKeysArray);
            }
            // Returns a Single, so a caller gets exactly one response or one error.
            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_PAGE_ELEMENT)
                    .queryPageElement(HttpParams.buildRequestBody(SupportApi.PATH_PAGE_ELEMENT, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","getPageElementConfig->e="+e.getMessage(),e);
            // Single.error keeps the failure in the same stream type as the normal return.
            return Single.error(e);
        }
    }

    /**
     * 获取存量算法模型信息
     * @param modelPlatform 平台类型
     * @param modelAccuracy 模型精度
     * @param algoType 算法类型
     * @param modelVersion 模型版本
     * @param country 国家
     */
    public static Observable<AlgoModelResponse> queryAlgoModel(int modelPlatform,int modelAccuracy,
                                                            int algoType, String modelVersion,String country) {
        try {
            JSONObject jsonObject = new JSONObject();
            // All five fields are always put, with no optional ones.
            jsonObject.put("modelPlatform",modelPlatform);
            jsonObject.put("modelAccuracy",modelAccuracy);
            jsonObject.put("algoType",algoType);
            jsonObject.put("modelVersion",modelVersion);
            jsonObject.put("country",country);
            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_ALGO_MODEL_QUERY)
                    .queryAlgoModel(HttpParams.buildRequestBody(SupportApi.PATH_ALGO_MODEL_QUERY, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","queryAlgoModel->e="+e.getMessage(),e);
            return Observable.error(e);
        }
    }

    /**
     * 获取算法模型配置（v2），modelAccuracy 小于 0 时不传
     */
    public static Observable<AlgoModelV2Response> queryAlgoModelV2(AlgoModelV2Req algoModelV2Req) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Device fields go out under shorter key names: cpuName as cpu and gpuName as gpu.
            jsonObject.put("cpu",algoModelV2Req.cpuName);
            jsonObject.put("gpu",algoModelV2Req.gpuName);
            jsonObject.put("phoneModel",algoModelV2Req.phoneModel);
            jsonObject.put("osVersion",algoModelV2Req.osVersion);
            // typeList is always sent; a null list in the request gives an empty array.
            JSONArray typeRequestsArray = new JSONArray();
            if (algoModelV2Req.typeList != null) {
                for (AlgoModelV2Req.AlgoData algoData : algoModelV2Req.typeList) {
                    JSONObject algoObject = new JSONObject();
                    algoObject.put("algoType", algoData.algoType);
                    algoObject.put("platform", algoData.platform);
                    // A negative accuracy leaves the key out: for example, -1 sends only algoType
                    // and platform, while 0 is still sent.
                    if (algoData.modelAccuracy >= 0) {
                        algoObject.put("modelAccuracy", algoData.modelAccuracy);
                    }
                    typeRequestsArray.put(algoObject);
                }
            }
            jsonObject.put("typeList",typeRequestsArray);
            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_ALGO_MODEL_V2)
                    .queryAlgoModelV2(HttpParams.buildRequestBody(SupportApi.PATH_ALGO_MODEL_V2, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","queryAlgoModelV2->e="+e.getMessage(),e);
            return Observable.error(e);
        }
    }

    public static Observable<AppContentResponse> queryContent(int modelNo, long version) {
        try {
            JSONObject jsonObject = new JSONObject();
            // modelNo goes out under the key type.
            jsonObject.put("type",modelNo);
            jsonObject.put("version",version);

            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_CONTENT)
                    .queryContent(HttpParams.buildRequestBody(SupportApi.PATH_CONTENT, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","queryAppInfo->e="+e.getMessage(),e);
            return Observable.error(e);
        }
    }

    public static Observable<AppDialogResponse> queryDialog(@NonNull String country, @NonNull String lang) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body carries only country and lang.
            jsonObject.put("country",country);
            jsonObject.put("lang",lang);

            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_DIALOG)
                    .queryDialog(HttpParams.buildRequestBody(SupportApi.PATH_DIALOG, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","queryAppDialog->e="+e.getMessage(),e);
            return Observable.error(e);
        }
    }

    public static Observable<AppInfoResponse> queryAppInfo(String advertiseType, @NonNull String country, @NonNull String lang) {
        try {
            JSONObject jsonObject = new JSONObject();
            // All three fields are put without any empty check.
            jsonObject.put("advertiseType",advertiseType);
            jsonObject.put("country",country);
            jsonObject.put("lang",lang);

            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_APP_INFO)
                    .queryAppInfo(HttpParams.buildRequestBody(SupportApi.PATH_APP_INFO, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","queryAppInfo->e="+e.getMessage(),e);
            return Observable.error(e);
        }
    }

    public static Observable<HDConfigResponse> queryHdConfig(String engineVer) {
        try {
            JSONObject jsonObject = new JSONObject();
            // engineVer goes out as engineVersion, the only field in the body.
            jsonObject.put("engineVersion",engineVer);

            return ApiClient
                    .createService(SupportApi.class, SupportApi.PATH_HD_CONFIG)
                    .queryHdConfig(HttpParams.buildRequestBody(SupportApi.PATH_HD_CONFIG, jsonObject))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }catch (Exception e){
            HttpCoreLogger.logInfoThrowable("ExampleHttpCore","queryHdConfig->e="+e.getMessage(),e);
            return Observable.error(e);
        }

    }
}
