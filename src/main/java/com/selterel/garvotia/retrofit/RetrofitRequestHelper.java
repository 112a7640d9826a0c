/*
 * Runs a Flowable of DataWrapper answers through one execute call, which subscribes on the io
 * scheduler and delivers on the main thread. Each outcome from DataSubscriber is then routed.
 * Success goes to the optional local callback and then the main callback. Failures and exceptions
 * go first to the static eventListener and then to the callback. Every outcome the callback sees
 * ends with onFinish. The returned Disposable is the only handle for stopping delivery.
 */
package com.selterel.garvotia.retrofit;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.base.DataWrapper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the API proxies: runs a Retrofit call off the main thread and hands the unwrapped
 * result to a RetrofitCallback on the main thread.
 */
public class RetrofitRequestHelper {

    public interface RetrofitEventListener {
        void onCallFailed(int responseCode, String errorMsg);

        void onCallError(String errorMsg);
    }

    /**
     * One listener serves every client in the process. It is read when an answer arrives, so
     * setting it later still affects requests already running. Null means nothing is reported.
     */
    public static RetrofitEventListener eventListener;

    public static void setEventListener(RetrofitEventListener listener) {
        eventListener = listener;
    }

    public static class RetrofitClient<T> {
        public final Flowable<? extends DataWrapper<T>> flowable;
        public final RetrofitCallback<T> callback;
        /**
         * Told of successes only, and before callback; failures and exceptions never reach it.
         */
        public RetrofitCallback<T> localCallback;

        public RetrofitClient(Flowable<? extends DataWrapper<T>> flowable, RetrofitCallback<T> callback) {
            this.flowable = flowable;
            this.callback = callback;
        }

        public static <T> RetrofitClient<T> create(Flowable<? extends DataWrapper<T>> flowable, RetrofitCallback<T> callback) {
            return new RetrofitClient<>(flowable, callback);
        }

        public RetrofitClient<T> setLocalCallback(RetrofitCallback<T> localCallback) {
            this.localCallback = localCallback;
            return this;
        }

        public Disposable execute() {
            // Nothing runs until execute is called, and each call subscribes to the same Flowable
            // again.
            return flowable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DataSubscriber<T>() {
                        @Override
                        public void onSuccess(T t) {
                            if (localCallback != null) {
                                localCallback.onSuccess(t);
                            }
                            if (callback != null) {
                                callback.onSuccess(t);
                                callback.onFinish();
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            if (eventListener != null) {
                                eventListener.onCallFailed(errCode, errMsg);
                            }
                            if (callback != null) {
                                callback.onError(errCode, errMsg);
                                callback.onFinish();
                            }
                        }

                        @Override
                        public void onException(Throwable e) {
                            if (eventListener != null) {
                                // getMessage may be null, and the listener receives it as it is.
                                eventListener.onCallError(e.getMessage());
                            }
                            if (callback != null) {
                                callback.onException(e);
                                callback.onFinish();
                            }
                        }
                    });
        }
    }
}
