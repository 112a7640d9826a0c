/*
 * Wraps the home screen's server calls in two styles. Three methods build a form-field map and run
 * a HomeApiService request through RetrofitClient. The other two subscribe to SupportApiProxy
 * queries on the io scheduler and handle the result on the Android main thread. Results go out in
 * three ways: through caller callbacks (model config, template info), as a global event-bus post
 * (popup dialog), or as writes to shared state (community list JSON in shared preferences, app
 * content through CommonUtils). The class keeps no state of its own, and every call builds a fresh
 * parameter map.
 */
package com.dordeno.vivashow.home.api;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.mobile.platform.support.api.SupportApiProxy;
import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.home.event.OnPopWindowEvent;
import com.dordeno.vivashow.model.AppModelConfig;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home 模块 Api service
 */
public class HomeApi extends RetrofitRequestHelper {

    /**
     * 获取appModel配置信息
     */
    public static void requestModelConfig(String modelCode,
                                          RetrofitCallback<AppModelConfig> callback,
                                          RetrofitCallback<AppModelConfig> localCallback) {
        // modelCode is the only form field sent to /api/rest/support/configuration.
        Map<String, String> params = new HashMap<>();
        params.put("modelCode", modelCode);
        // Both callbacks are attached to the same client, and localCallback is chained before
        // execute() so it is set when the request starts.
        RetrofitClient.create(getHomeApi().getAppConfiguration(params), callback)
                .setLocalCallback(localCallback)
                .execute();
    }

    /**
     * Every HomeApiService request in this class gets its service from this call.
     */
    public static HomeApiService getHomeApi() {
        return RetrofitServiceFactory.getDefaultService(HomeApiService.class);
    }

    public static void requestTemplateInfo(long videoId, RetrofitCallback<List<MaterialInfoBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // The field map holds only strings, so the id is sent as its decimal text; for example 42L
        // goes out as "42".
        params.put("videoId", String.valueOf(videoId));
        RetrofitClient.create(getHomeApi().getTemplateInfo(params), callback).execute();
    }


    //region Popup dialog
    public static void showPopupDialog(String modelCode, String trigger) {
        // The arguments go as trigger first, then modelCode, which is the reverse of this method's
        // parameter order.
        SupportApiProxy.queryDialog(trigger, modelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppDialogResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AppDialogResponse array) {
                        // A null or empty dialog list posts nothing, so OnPopWindowEvent listeners
                        // only see events that carry at least one entry.
                        if (array.data == null || array.data.isEmpty() ) {
                            return;
                        }

                        // Because of observeOn above, this post happens on the main thread.
                        EventBusHelper.getGlobalBus().post(OnPopWindowEvent.newInstance(array.data));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure is only printed, and no event is posted.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    //endregion

    /**
     * Asks the app server for the communities of a language and country; the answer is kept as
     * JSON under "home_community_list".
     */
    public static void requestCommunityList(String language, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", language);
        params.put("countryCode", countryCode);
        // The api path is substituted with encoded = true, so the slashes stay as separators and
        // the call goes to /api/rest/support/community/list.
        RetrofitClient.create(getHomeApi().callRestApi("support/community/list", params), new RetrofitCallback<LinkedTreeMap>() {
            @Override
            public void onSuccess(LinkedTreeMap data) {
                // The map is serialised back to a JSON string and replaces any earlier value under
                // that key; a failed request leaves the stored list as it was.
                SharedPrefsUtil.putString("home_community_list", new Gson().toJson(data));
            }
        }).execute();
    }

    public static void fetchAppContent() {
        // Only the content of the first returned item is used.
        SupportApiProxy.queryContent(1, 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppContentResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull AppContentResponse appContentResponse) {
                        List<AppContentResponse.Item> array = appContentResponse.data;
                        // A null or empty list leaves the current app content unchanged.
                        if (array != null && !array.isEmpty()) {
                            CommonUtils.setAppContent(array.get(0).content);
                        }
                    }

                    // Errors are dropped without logging, and the app content keeps its previous
                    // value.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
