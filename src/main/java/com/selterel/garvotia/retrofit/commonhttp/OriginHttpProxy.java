/*
 * Sends POST requests through the ApiService endpoints and hands every successful result to a
 * RetrofitCallback as a BaseJsonEntity, whose json is the response re-serialized with Gson.
 * requestMap goes through the form endpoint of the factory-built service and RetrofitClient.
 * requestJson builds its own service from ApiClient and subscribes directly with RxJava. Both
 * forward errors and completion to the same caller callback.
 */
package com.selterel.garvotia.retrofit.commonhttp;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.lorlavia.mobile.common.service.BaseJsonEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.garvotia.retrofit.api.ApiService;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class OriginHttpProxy extends RetrofitRequestHelper {
    /**
     * 以表单参数请求接口，结果转为json回调
     */
    public static void requestMap(String url, Map<String, Object> param,
                                  final RetrofitCallback<BaseJsonEntity> callback) {
        // Only the data part of the response wrapper reaches onSuccess here, as a plain Object, so
        // it is turned back into a JSON string for the caller.
        RetrofitClient.create(getApi().postFormForObject(url, param), new RetrofitCallback<Object>() {
            @Override
            public void onError(int i, String ex) {
                callback.onError(i, ex);

            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onSuccess(Object data) {
                BaseJsonEntity baseJsonEntity = new BaseJsonEntity();
                baseJsonEntity.setJson(new Gson().toJson(data));
                callback.onSuccess(baseJsonEntity);
            }
        }).execute();
    }

    /**
     * 以json作为body请求接口
     *
     * @param json     网络请求的body
     */
    public static void requestJson(String url, JSONObject json,
                                   final RetrofitCallback<BaseJsonEntity> callback) throws JSONException {
        // The url serves both as the base for the service instance and as the request path.
        // Subscribing and observing on the io scheduler means the callback methods run on a
        // background thread, so callers must switch threads themselves before touching UI.
        ApiClient.getServiceInstance(ApiService.class, url)
                .postRawBody(url, HttpParams.buildRequestBody(url, json))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableSubscriber<LinkedTreeMap>() {
                    @Override
                    public void onNext(LinkedTreeMap value) {
                        BaseJsonEntity baseJsonEntity = new BaseJsonEntity();
                        baseJsonEntity.setJson(new Gson().toJson(value));
                        callback.onSuccess(baseJsonEntity);
                    }

                    @Override
                    public void onComplete() {
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is reported with the fixed code -100 and the throwable's
                        // message, which may be null. onFinish is not called after an error on
                        // this path.
                        callback.onError(-100, e.getMessage());
                    }
                });
    }

    public static ApiService getApi() {
        return RetrofitServiceFactory.getApiService(ApiService.class);
    }
}
