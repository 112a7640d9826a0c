/*
 * Wraps SizeTemplateApi calls so callers pass a JSONObject or two lists and get back an Observable
 * whose request runs on the RxJava IO scheduler. Each method logs its path and input, then asks
 * ApiClient for the service keyed by that path. It converts the input with HttpParams into a query
 * map or request body and calls the matching endpoint. Exceptions raised while setting up the call
 * are logged and turned into an error Observable, so callers see failures only through onError.
 */
package com.dordeno.mobile.platform.template.api;

import androidx.annotation.NonNull;

import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateCenterResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateConfigResponse;
import com.dordeno.mobile.platform.util.HttpCoreLogger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TemplateApiHelper {
    /**
     * Prefix for every log line written by this class, followed by "->" and the request path.
     */
    public static final String TAG = "f";

    /**
     * Logs the full content, then calls the service. An exception while getting the service or
     * building the query map is logged and handed to Observable.error instead of being thrown. The path
     * constant is both the service key and the parameter key.
     */
    public static Observable<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2(@NonNull JSONObject content) {
        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2Path + "->content=" + content);
        try {
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.specificSizeTemplateGroupV2Path)
                    .getSpecificSizeTemplateGroupV2(HttpParams.buildQueryMap(SizeTemplateApi.specificSizeTemplateGroupV2Path, content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2Path + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Same steps as getSpecificSizeTemplateGroupV2 but against the cache path, which is passed
     * both as the service key and to buildQueryMap.
     */
    public static Observable<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2Cache(@NonNull JSONObject content) {
        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2CachePath + "->content=" + content);
        try {
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.specificSizeTemplateGroupV2CachePath)
                    .getSpecificSizeTemplateGroupV2Cache(HttpParams.buildQueryMap(SizeTemplateApi.specificSizeTemplateGroupV2CachePath, content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2CachePath + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Follows the same log, build and call order for the model-based group list; the third
     * buildQueryMap argument is false in all three query-map calls here.
     */
    public static Observable<TemplateCenterResponse> getTemplateGroupListByModel(@NonNull JSONObject content) {
        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateGroupListByModelPath + "->content=" + content);
        try {
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.templateGroupListByModelPath)
                    .getTemplateGroupListByModel(HttpParams.buildQueryMap(SizeTemplateApi.templateGroupListByModelPath, content, false))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateGroupListByModelPath + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<TemplateConfigResponse> getTemplateConfig(List<String> configKeyList, List<String> templateCodeList) {
        // Starts empty so that, if building the map fails, an empty object is still logged and
        // sent.
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> map = new HashMap<>();
        try {
            // Both lists go in as given, null included, under these two fixed keys.
            map.put("configKeyList", configKeyList);
            map.put("templateCodeList", templateCodeList);
            jsonObject = new JSONObject(map);
        } catch (Exception e) {
            // Only printed; the method goes on to log and send whatever jsonObject holds at this
            // point.
            e.printStackTrace();
        }

        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateConfigPath + "->content=" + jsonObject);
        try {
            // Uses buildRequestBody rather than buildQueryMap because this endpoint is a POST with
            // a body. subscribeOn moves the network work to the IO scheduler once subscribed, and
            // the caller chooses the thread it observes on.
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.templateConfigPath).getTemplateConfig(HttpParams.buildRequestBody(SizeTemplateApi.templateConfigPath, jsonObject)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // As in the other methods, setup failures surface through onError instead of being
            // thrown to the caller.
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateConfigPath + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
