package com.dordeno.mobile.platform.template.api;

import androidx.annotation.NonNull;

import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.QueryParamsBuilder;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateCenterResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateConfigResponse;
import com.dordeno.mobile.platform.util.HttpCoreLogger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.z;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TemplateApiHelper {
    /**
     * Only a prefix for log lines; it plays no part in any request.
     */
    public static final String TAG = "f";

    /**
     * Logs the full content, then calls the service. An exception while getting the service or
     * building the query map is logged and handed to z.c2 instead of being thrown. The path
     * constant is both the service key and the parameter key.
     */
    public static z<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2(@NonNull JSONObject content) {
        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2Path + "->content=" + content);
        try {
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.specificSizeTemplateGroupV2Path)
                    .getSpecificSizeTemplateGroupV2(QueryParamsBuilder.buildQueryMap(SizeTemplateApi.specificSizeTemplateGroupV2Path, content, false)).G5(Schedulers.d());
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2Path + "->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    public static z<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2Cache(@NonNull JSONObject content) {
        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2CachePath + "->content=" + content);
        try {
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.specificSizeTemplateGroupV2CachePath)
                    .getSpecificSizeTemplateGroupV2Cache(QueryParamsBuilder.buildQueryMap(SizeTemplateApi.specificSizeTemplateGroupV2CachePath, content, false)).G5(Schedulers.d());
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.specificSizeTemplateGroupV2CachePath + "->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    /**
     * Same pattern as the size group calls, for the model group list.
     */
    public static z<TemplateCenterResponse> getTemplateGroupListByModel(@NonNull JSONObject content) {
        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateGroupListByModelPath + "->content=" + content);
        try {
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.templateGroupListByModelPath)
                    .getTemplateGroupListByModel(QueryParamsBuilder.buildQueryMap(SizeTemplateApi.templateGroupListByModelPath, content, false))
                    .G5(Schedulers.d());
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateGroupListByModelPath + "->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    /**
     * Both lists go under the fixed keys "configKeyList" and "templateCodeList".
     */
    public static z<TemplateConfigResponse> getTemplateConfig(List<String> configKeyList, List<String> templateCodeList) {
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("configKeyList", configKeyList);
            map.put("templateCodeList", templateCodeList);
            // If this throws, jsonObject stays the empty object from above and the request still
            // goes out, with body {}.
            jsonObject = new JSONObject(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpCoreLogger.logDebug("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateConfigPath + "->content=" + jsonObject);
        try {
            // Unlike the query-map helpers, this call sends a body built by
            // HttpParams.buildRequestBody from the same path.
            return ApiClient.getServiceInstance(SizeTemplateApi.class, SizeTemplateApi.templateConfigPath).getTemplateConfig(HttpParams.buildRequestBody(SizeTemplateApi.templateConfigPath, jsonObject)).G5(Schedulers.d());
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", TAG + "->" + SizeTemplateApi.templateConfigPath + "->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }
}
