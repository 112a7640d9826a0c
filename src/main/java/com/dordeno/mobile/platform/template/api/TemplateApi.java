/*
 * Wraps template, audio, caption and search HTTP calls as RxJava streams on the io scheduler. Each
 * static method logs the request JSON, gets a TemplateService for one path from
 * ApiClient.createService, has HttpParams turn the JSON into a query map or request body for that
 * path, and calls the matching service method. Exceptions raised while building these come back as
 * an error stream instead of a throw. The methods share only the constant tag, so no call order is
 * needed; two join a list of ids into one comma-separated string, and one returns a Single aimed
 * at a caller-chosen host.
 */
package com.dordeno.mobile.platform.template.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.httpcore.RequestOptions;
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
import com.dordeno.mobile.platform.util.LogUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

/**
 * Static helpers for the template and audio endpoints. Every method passes the same path string to
 * both ApiClient.createService and the request body builder, so a changed path must be
 * changed in both places, including whether it has a leading slash.
 */
public class TemplateApi {
    /**
     * Prefixed to every log line below, so all template requests can be found under the
     * "DordeNoHttpCore" log tag.
     */
    public static final String tag = "d";

    /**
     * 按 id 更新音频信息
     */
    public static Observable<UpdateAudioResponse> updateAudioInfo(@NonNull JSONObject jsonObject) {
        // The whole JSONObject goes into the log through string concatenation, so every field the
        // caller puts in the request appears in the log line.
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/updateAudioInfoById->content=" + jsonObject);
        // subscribeOn(Schedulers.io()) below moves the subscription onto RxJava's io scheduler, so
        // the request is not started on the caller's thread; a caller that updates views needs its
        // own observeOn.
        try {
            // Unlike most methods here, this one builds its body with HttpParams.buildRequestBody
            // instead of HttpParams.buildQueryMap, so its body may be built differently.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/updateAudioInfoById")
                    .updateAudioInfoById(HttpParams.buildRequestBody("/api/rest/tc/updateAudioInfoById", jsonObject)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // Any exception raised while creating the service or building the body is passed to
            // Observable.error instead of thrown, so callers get one return type on both paths.
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/updateAudioInfoById->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 检测文本
     */
    public static Observable<CheckTextResponse> checkText(@NonNull JSONObject jsonObject) {
        // Log lines follow one format: tag, arrow, path, "->content=", then the JSON, so searching
        // the log for a path finds both the request line and any error line for it.
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/creator/checkText->content=" + jsonObject);
        try {
            // Like updateAudioInfo, this uses HttpParams.buildRequestBody rather than
            // HttpParams.buildQueryMap.
            return ApiClient.createService(TemplateService.class, "/api/rest/creator/checkText")
                    .checkText(HttpParams.buildRequestBody("/api/rest/creator/checkText", jsonObject)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // The exception object is passed as well as its message, so the stack trace reaches
            // LogUtils.logError; a null message is concatenated as the text "null".
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/creator/checkText->e=" + e.getMessage(), e);
            // The error stream carries the original exception, so subscribers see the same type
            // the build step threw.
            return Observable.error(e);
        }
    }

    /**
     * 音乐分类
     */
    public static Observable<AudioClassListResponse> getAudioClassList(@NonNull JSONObject jsonObject) {
        // This path has no leading slash; the log text, createService and buildQueryMap all use
        // this exact form, so edits must keep all three copies identical.
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getAudioClassList->content=" + jsonObject);
        try {
            // Like every query-map call here, buildQueryMap gets false as its third argument; the
            // stream's element type, AudioClassListResponse, is fixed by
            // TemplateService.getAudioClassList.
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getAudioClassList")
                    .getAudioClassList(HttpParams.buildQueryMap("api/rest/tc/getAudioClassList", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getAudioClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 音频信息分类列表
     */
    public static Observable<AudioInfoClassListResponse> getAudioInfoClassList(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoClassList->content=" + jsonObject);
        try {
            // This returns AudioInfoClassListResponse, a different type from getAudioClassList
            // even though the two paths differ only by "Info".
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getAudioInfoClassList")
                    .getAudioInfoClassList(HttpParams.buildQueryMap("api/rest/tc/getAudioInfoClassList", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Same pattern as the other audio list calls: it logs, builds with HttpParams.buildQueryMap and the
     * false flag, and hands any build exception to Observable.error.
     */
    public static Observable<AudioInfoListResponse> getAudioInfoList(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoList->content=" + jsonObject);
        try {
            // This method adds no keys of its own; paging, filters or ids are whatever the caller
            // already placed in jsonObject.
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getAudioInfoList")
                    .getAudioInfoList(HttpParams.buildQueryMap("api/rest/tc/getAudioInfoList", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fuzzy-match counterpart of getAudioInfoList with its own path and response type; it adds no
     * keys either, so any search text must already be in jsonObject.
     */
    public static Observable<AudioInfoListWithFuzzyMatchResponse> getAudioInfoListWithFuzzyMatch(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoListWithFuzzyMatch->content=" + jsonObject);
        try {
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getAudioInfoListWithFuzzyMatch")
                    .getAudioInfoListWithFuzzyMatch(HttpParams.buildQueryMap("api/rest/tc/getAudioInfoListWithFuzzyMatch", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoListWithFuzzyMatch->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * 音频推荐列表
     */
    public static Observable<AudioInfoRecommendListResponse> getAudioInfoRecommendList(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoRecommendList->content=" + jsonObject);
        try {
            // Another slashless path; the recommend list comes back as
            // AudioInfoRecommendListResponse.
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getAudioInfoRecommendList")
                    .getAudioInfoRecommendList(HttpParams.buildQueryMap("api/rest/tc/getAudioInfoRecommendList", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getAudioInfoRecommendList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 自定义字幕列表
     */
    public static Observable<CustomCaptionsResp> getCustomCaptions(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getCustomCaptions->content=" + jsonObject);
        try {
            // This path starts with a slash, as do the caption, group, keyword and search paths in
            // this class.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getCustomCaptions")
                    .getCustomCaptions(HttpParams.buildQueryMap("/api/rest/tc/getCustomCaptions", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getCustomCaptions->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * 根据model拉取模板分组分类
     */
    public static Observable<TemplateGroupClassResponse> getGroupClassListByModel(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getGroupClassListByModel->content=" + jsonObject);
        try {
            // The model the Javadoc names is not added here; the caller must put it in jsonObject
            // before calling.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getGroupClassListByModel")
                    .getGroupClassListByModel(HttpParams.buildQueryMap("/api/rest/tc/getGroupClassListByModel", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getGroupClassListByModel->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 根据分类获取分组列表
     */
    public static Observable<GroupListByClassResponse> getGroupListByClass(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getGroupListByClass->content=" + jsonObject);
        try {
            // As with the model lookup, the class to filter by must already be a key in
            // jsonObject.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getGroupListByClass")
                    .getGroupListByClass(HttpParams.buildQueryMap("/api/rest/tc/getGroupListByClass", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getGroupListByClass->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取搜索关键词
     */
    public static Observable<TemplateSearchKeyResponse> getSearchKeyword(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getSearchKeyword->content=" + jsonObject);
        try {
            // Keywords come back as TemplateSearchKeyResponse; the request carries only the
            // caller's keys.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getSearchKeyword")
                    .getSearchKeyword(HttpParams.buildQueryMap("/api/rest/tc/getSearchKeyword", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getSearchKeyword->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取 具体模板包信息
     */
    public static Observable<SpecificTemplateGroupResponse> getSpecificTemplateGroupV2(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getSpecificTemplateGroupV2->content=" + jsonObject);
        try {
            // getSpecificTemplateGroupV2 and getSpecificTemplateGroupV2Cache both emit
            // SpecificTemplateGroupResponse, so a caller can switch between them without changing
            // its handling code.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getSpecificTemplateGroupV2")
                    .getSpecificTemplateGroupV2(HttpParams.buildQueryMap("/api/rest/tc/getSpecificTemplateGroupV2", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getSpecificTemplateGroupV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Differs from getSpecificTemplateGroupV2 only in path and service method; request building,
     * logging and error handling are the same.
     */
    public static Observable<SpecificTemplateGroupResponse> getSpecificTemplateGroupV2Cache(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getSpecificTemplateGroupV2Cache->content=" + jsonObject);
        try {
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getSpecificTemplateGroupV2Cache")
                    .getSpecificTemplateGroupV2Cache(HttpParams.buildQueryMap("/api/rest/tc/getSpecificTemplateGroupV2Cache", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getSpecificTemplateGroupV2Cache->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取 具体模板信息
     */
    public static Observable<SpecificTemplateInfoResponse> getSpecificTemplateInfo(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getSpecificTemplateInfo->content=" + jsonObject);
        try {
            // The plain and V2 template-info calls emit different types,
            // SpecificTemplateInfoResponse and SpecificTemplateInfoV2Response, so switching
            // between them changes the caller's parsing too.
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getSpecificTemplateInfo")
                    .getSpecificTemplateInfo(HttpParams.buildQueryMap("api/rest/tc/getSpecificTemplateInfo", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getSpecificTemplateInfo->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取 具体模板信息 V2
     */
    public static Observable<SpecificTemplateInfoV2Response> getSpecificTemplateInfoV2(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getSpecificTemplateInfoV2->content=" + jsonObject);
        try {
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getSpecificTemplateInfoV2")
                    .getSpecificTemplateInfoV2(HttpParams.buildQueryMap("api/rest/tc/getSpecificTemplateInfoV2", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getSpecificTemplateInfoV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }



    /**
     * 获取 具体模板滚动信息
     */
    public static Observable<SpecificTemplateRollResponse> getSpecificTemplateRoll(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getSpecificTemplateRoll->content=" + jsonObject);
        try {
            // Roll data comes back as SpecificTemplateRollResponse, separate from the list-level
            // TemplateRollListResponse of getTemplateRollList.
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getSpecificTemplateRoll")
                    .getSpecificTemplateRoll(HttpParams.buildQueryMap("api/rest/tc/getSpecificTemplateRoll", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getSpecificTemplateRoll->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * 根据ttid 获取 模板
     * ids 以逗号拼接
     */
    public static Observable<TemplateByTTidResponse> getTemplateByTtid(@NonNull List<String> ids){
        // The JSON is filled before logging, so a failure in put returns through Observable.error with no
        // error log line.
        JSONObject jsonObject = new JSONObject();
        // Only the join and put are guarded here; an empty list leaves the builder empty, so
        // "ttids" is sent as an empty string rather than left out.
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Trace for ["a","b","c"]: i=0 appends "a" then ","; i=1 appends "b" then ","; i=2
            // appends "c" and breaks because i equals size minus one, giving "a,b,c" with no
            // trailing comma.
            for(int i = 0 ; i < ids.size() ; i ++){
                // A null element is written as the text "null", since StringBuilder.append(String)
                // does that for null.
                stringBuilder.append(ids.get(i));
                if(i == ids.size() -1) break;
                stringBuilder.append(",");
            }
            // The joined string is the only key in this request, so the caller cannot add other
            // fields through this method.
            jsonObject.put("ttids",stringBuilder.toString());
        } catch (Exception e) {
            return Observable.error(e);
        }
        // Logging after the join means the log shows the exact joined string that is sent.
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateByTtid->content=" + jsonObject);
        try {
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getTemplateByTtid")
                    .getTemplateByTtid(HttpParams.buildQueryMap("/api/rest/tc/getTemplateByTtid", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateByTtid->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取模板分类列表
     */
    public static Observable<TemplateClassListResponse> getTemplateClassList(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateClassList->content=" + jsonObject);
        try {
            // The same getTemplateClassList path is also used for logging, service creation and
            // body building by getTemplateClassListWithBaseUrl below.
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getTemplateClassList")
                    .getTemplateClassList(HttpParams.buildQueryMap("api/rest/tc/getTemplateClassList", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取模板分组列表
     */
    public static Observable<TemplateGroupListResponse> getTemplateGroupListV2(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateGroupListV2->content=" + jsonObject);
        try {
            // getTemplateGroupListV2 and its Cache variant both emit TemplateGroupListResponse, so
            // either can feed the same handler.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getTemplateGroupListV2")
                    .getTemplateGroupListV2(HttpParams.buildQueryMap("/api/rest/tc/getTemplateGroupListV2", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateGroupListV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取模板分组列表（缓存接口）
     */
    public static Observable<TemplateGroupListResponse> getTemplateGroupListV2Cache(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateGroupListV2Cache->content=" + jsonObject);
        try {
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getTemplateGroupListV2Cache")
                    .getTemplateGroupListV2Cache(HttpParams.buildQueryMap("/api/rest/tc/getTemplateGroupListV2Cache", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateGroupListV2Cache->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取模板分组新增数量
     */
    public static Observable<TemplateGroupNewCountResp> getTemplateGroupNewCount(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateGroupNewCount->content=" + jsonObject);
        try {
            // The new-count call emits TemplateGroupNewCountResp and, like the list calls, sends
            // only the caller's keys.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getTemplateGroupNewCount")
                    .getTemplateGroupNewCount(HttpParams.buildQueryMap("/api/rest/tc/getTemplateGroupNewCount", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplateGroupNewCount->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }



    /**
     * 获取模板信息列表
     */
    public static Observable<TemplateInfoListV3Response> getTemplateInfoListV3(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateInfoListV3->content=" + jsonObject);
        try {
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getTemplateInfoListV3")
                    .getTemplateInfoListV3(HttpParams.buildQueryMap("api/rest/tc/getTemplateInfoListV3", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateInfoListV3->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * 获取模板滚动列表
     */
    public static Observable<TemplateRollListResponse> getTemplateRollList(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateRollList->content=" + jsonObject);
        try {
            return ApiClient.createService(TemplateService.class, "api/rest/tc/getTemplateRollList")
                    .getTemplateRollList(HttpParams.buildQueryMap("api/rest/tc/getTemplateRollList", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateRollList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * 根据关键字搜索模板
     */
    public static Observable<TemplateSearchV2Response> searchTemplateV2(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/searchTemplateV2->content=" + jsonObject);
        try {
            // searchTemplateV2 emits TemplateSearchV2Response while searchTemplate emits
            // TemplateSearchResponse, so the two keyword searches are not drop-in replacements for
            // each other.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/searchTemplateV2")
                    .searchTemplateV2(HttpParams.buildQueryMap("/api/rest/tc/searchTemplateV2", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/searchTemplateV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取模板规则
     * templateCodes 以逗号拼接
     */
    public static Observable<TemplatesRuleResponse> getTemplatesRule(@NonNull List<String> ids) {
        // This log line carries no content because the JSON is built later inside the try; the
        // joined templateCodes never appear in the log.
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplatesRule");
        try {
            // The join sits inside the same try as the request, so a failure while joining is
            // logged as an error, unlike in getTemplateByTtid.
            JSONObject jsonObject = new JSONObject();
            String templateCodes = "";
            for (String id :
                    ids) {
                // Every id is followed by a comma: ["x","y"] gives "x,y," and the substring below
                // trims it to "x,y"; a null id becomes "null,".
                templateCodes += id + ",";
            }
            // This guard matters for an empty list. templateCodes stays empty, and substring(0, -1)
            // would throw.
            if (!TextUtils.isEmpty(templateCodes))
                templateCodes = templateCodes.substring(0, templateCodes.length() - 1);
            // An empty list sends templateCodes as an empty string, as getTemplateByTtid does with
            // ttids.
            jsonObject.put("templateCodes", templateCodes);
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/getTemplatesRule")
                    .getTemplatesRule(HttpParams.buildQueryMap("/api/rest/tc/getTemplatesRule", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/getTemplatesRule->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * 根据关键字搜索模板
     */
    public static Observable<TemplateSearchResponse> searchTemplate(@NonNull JSONObject jsonObject) {
        LogUtils.log("DordeNoHttpCore", tag + "->/api/rest/tc/searchTemplate->content=" + jsonObject);
        try {
            // The keyword for this search comes only from jsonObject; nothing is added here.
            return ApiClient.createService(TemplateService.class, "/api/rest/tc/searchTemplate")
                    .searchTemplate(HttpParams.buildQueryMap("/api/rest/tc/searchTemplate", jsonObject, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            LogUtils.logError("DordeNoHttpCore", tag + "->/api/rest/tc/searchTemplate->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }



    /**
     * Returns a Single and lets the caller pick the target host; the log, createService and the
     * body builder use the getTemplateClassList path, while the request goes through
     * postAudioCountrySearch or to the audio/country/search path on the given host.
     */
    public static Single<TemplateSearchResponse1> getTemplateClassListWithBaseUrl(@NonNull JSONObject jsonObject,
                                                                                @Nullable RequestOptions options,
                                                                                @Nullable String baseUrlHost) {
        // Neither options nor baseUrlHost is logged, so the log does not show which host was used.
        LogUtils.log("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateClassList->content=" + jsonObject);
        try {
            TemplateService templateService = ApiClient.createService(TemplateService.class, "api/rest/tc/getTemplateClassList");
            // Both branches below assign observable, so it is never null when subscribeOn is called.
            Single<TemplateSearchResponse1> observable = null;
            // 没传host时用默认接口请求，否则拼接host与搜索路径
            okhttp3.RequestBody requestBody = HttpParams.buildRequestBody("api/rest/tc/getTemplateClassList", jsonObject, options);
            // TextUtils.isEmpty is true for both null and "", so either one sends the request
            // through postAudioCountrySearch instead of a dynamic URL.
            if (TextUtils.isEmpty(baseUrlHost)) {
                observable = templateService.postAudioCountrySearch(requestBody);
            } else {
                // host 以 / 结尾时不再补 /
                if (baseUrlHost.endsWith("/")) {
                    // With host "h/" this posts to "h/api/rest/tc/audio/country/search"; host "h"
                    // takes the else branch, which adds the slash and yields the same URL.
                    observable = templateService.postToDynamicUrl(baseUrlHost + "api/rest/tc/audio/country/search", requestBody);
                } else {
                    observable = templateService.postToDynamicUrl(baseUrlHost + "/api/rest/tc/audio/country/search", requestBody);
                }
            }
            // This calls subscribeOn on a Single rather than on an Observable as the other methods
            // do, because this method returns a Single.
            return observable.subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // Errors here reuse the getTemplateClassList path text, so they share log text with
            // getTemplateClassList failures.
            LogUtils.logError("DordeNoHttpCore", tag + "->api/rest/tc/getTemplateClassList->e=" + e.getMessage(), e);
            // A build failure is passed to Single.error, matching the Single return type, instead of Observable.error.
            return Single.error(e);
        }
    }
}
