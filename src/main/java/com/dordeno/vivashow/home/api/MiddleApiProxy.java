/*
 * Sends two kinds of middle-tier requests. Feedback goes through the shared Retrofit helper with
 * form fields. The order config is posted as a JSON body through ApiClient and retried on failure
 * within a fixed time window. Its observable runs on the io scheduler and reports to the caller's
 * observer on the main thread.
 */
package com.dordeno.vivashow.home.api;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.vivashow.entity.TemplateOrderResponse;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MiddleApiProxy extends RetrofitRequestHelper {

    public static void submitFeedback(Map<String, String> params, RetrofitCallback<EmptyEntity> callback) {
        // Uses the MiddleApiService from getMiddleApi; the caller's callback gets the EmptyEntity
        // result.
        RetrofitRequestHelper.RetrofitClient.create(getMiddleApi().addFeedback(params), callback).execute();
    }

    public static void fetchOrderConfig(JSONObject jsonObject, Observer<MiddleBaseDataWrapper<TemplateOrderResponse>> observer) {
        Observable<MiddleBaseDataWrapper<TemplateOrderResponse>> ob;
        // The start time is taken once before the first attempt, so the retry window covers all
        // attempts together rather than each one.
        final long startTime = System.currentTimeMillis();
        try {
            // The same path constant picks the service instance and is passed into the request
            // body builder.
            ob = ApiClient.getServiceInstance(MiddleApiService.class, MiddleApiService.orderConfigPath)
                    .getOrderConfig(HttpParams.buildRequestBody(MiddleApiService.orderConfigPath, jsonObject))
                    // 错误重试机制
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            // Each failure is held for 3 seconds before the retry decision is
                            // made.
                            return throwableObservable.delay(3, TimeUnit.SECONDS)
                                    .flatMap(new Function<Throwable, ObservableSource<?>>() {
                                        @Override
                                        public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                            // Emitting an item resubscribes, and an error ends the
                                            // retries. For example, a failure at 0.5 s is judged
                                            // at 3.5 s and retried, while a failure at 8 s is
                                            // judged at 11 s and passed to the observer's onError.
                                            if (Math.abs(System.currentTimeMillis() - startTime) < 10 * 1000) {
                                                return Observable.just(throwable);
                                            }
                                            return Observable.error(throwable);
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request becomes an error observable, so the observer
            // still gets onError through the same schedulers.
            ob = Observable.error(e);
            AppLogger.error("MiddleProxy", e.getMessage());
        }

        ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static MiddleApiService getMiddleApi() {
        return RetrofitServiceFactory.getApiService(MiddleApiService.class);
    }
}
