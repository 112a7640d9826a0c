/*
 * Keeps one lazily created in-memory copy of the app config, filled from the ApiClient disk cache
 * and refreshed from the remote efficacy endpoint. fetchConfig moves to an RxJava io thread,
 * reports STATUS_CACHED if a copy can be loaded and notified is still false, then calls
 * requestConfig. requestConfig sends nothing while refreshing is set; a successful response is
 * stored in memory and on disk before STATUS_REFRESHED is reported. reset cancels the in-flight
 * request and clears the memory copy and both flags, so the next fetch starts over.
 */
package com.dordeno.mobile.platform.support;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.support.api.SupportApiProxy;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;
import com.dordeno.mobile.platform.util.HttpCoreLogger;

import io.reactivex.Observer;
import io.reactivex.functions.Function;

public class AppConfigManager {

    public static final String LOG_TAG = "AppConfig:";
    /**
     * Holds the same text as SupportApi.PATH_EFFICACY and is the cache key under which saveConfig
     * writes the config and getConfig reads it back.
     */
    public static final String EFFICACY_PATH = "/api/rest/support/efficacy/queryEfficacy";

    /**
     * Volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    public static volatile AppConfigManager instance;
    public volatile AppConfigResponse config;
    /**
     * Replaced on every fetchConfig call, and the request callbacks read this field, so the latest
     * caller's listener is notified even for a request an earlier caller started.
     */
    public AppConfigCallback listener;
    /**
     * Set from the start of requestConfig until onNext, onError or reset clears it.
     */
    public volatile boolean refreshing = false;
    /**
     * Only reset clears this, so after the first cached notification later fetchConfig calls go
     * straight to the request.
     */
    public volatile boolean notified = false;
    /**
     * Subscription of the current request, kept so reset can cancel it.
     */
    public volatile io.reactivex.disposables.Disposable disposable;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从缓存中获取app配置
     */
    public AppConfigResponse getConfig() {
        // The disk cache is read only while the memory copy is null; if the cache holds nothing or
        // parsing throws, config stays null and the next call tries again.
        if (config == null) {
            try {
                String cachedJson = ApiClient.getInstance().getCache(EFFICACY_PATH);
                config = new Gson().fromJson(cachedJson, AppConfigResponse.class);
            } catch (Exception e) {
            }
        }
        return config;
    }

    /**
     * 刷新配置数据，通过 listener 回调通知调用者从缓存中 获取数据，或者从远程 获取数据
     *
     * @param country  国家
     * @param language 语言
     * @param listener 回调通知
     */
    public void fetchConfig(String country, String language, int deliveryType, String detailDelivery, boolean isFirstInstall, AppConfigCallback listener) {
        // Stored before scheduling so both the cached and the refreshed notifications go to this
        // listener.
        this.listener = listener;
        // getConfig's disk read and both notifications happen on this io thread, not on the
        // caller's thread.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Example: the first fetch with a cached copy gives STATUS_CACHED and then a
                // request; a second fetch skips the cached notice, and its request is skipped too
                // if the first is still running.
                if (getConfig() != null && AppConfigManager.this.listener != null && !notified) {
                    notified = true;
                    AppConfigManager.this.listener.onStatusChanged(AppConfigCallback.STATUS_CACHED);
                }
                // The remote request runs whether or not a cached copy was found.
                requestConfig(country, language, deliveryType, detailDelivery, isFirstInstall);
            }
        });
    }

    /**
     * 重置对象
     */
    public synchronized void reset() {
        // Disposing the subscription cancels the in-flight request.
        if (disposable != null) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            disposable = null;
        }
        // Cleared here because a disposed request never reaches onNext or onError to clear it.
        refreshing = false;
        // Only the memory copy is dropped; the disk cache stays, so the next getConfig loads it
        // again.
        config = null;
        notified = false;
    }

    /**
     * 从远程获取配置
     *
     * @param deliveryType   为 0 时不传
     * @param detailDelivery 可选参数，为 null 时不传
     */
    public final void requestConfig(String country, String language, int deliveryType, String detailDelivery, boolean isFirstInstall) {
        HttpCoreLogger.logDebug(LOG_TAG, " refreshAppConfig isWorking = " + refreshing);
        if (refreshing) return;

        refreshing = true;
        // queryEfficacy subscribes on an io thread and no observeOn follows, so map and the
        // observer run on that thread.
        SupportApiProxy.queryEfficacy(country, language, deliveryType, detailDelivery, isFirstInstall)
                .map(new Function<AppConfigResponse, Boolean>() {
                    @Override
                    public Boolean apply(AppConfigResponse appConfigResponse) throws Exception {
                        // A response with success false is neither logged nor saved, and maps to
                        // false so no refresh is reported.
                        if (appConfigResponse.success) {
                            // A successful response must carry data and efficacyList; if either is
                            // null, map throws, onError runs and the previous config stays.
                            HttpCoreLogger.logDebug(LOG_TAG, " efficacyList = " + appConfigResponse.data.efficacyList.toString());
                            HttpCoreLogger.logDebug(LOG_TAG, " abTagList = " + appConfigResponse.data.abTagList);
                            saveConfig(appConfigResponse);
                        }
                        return appConfigResponse.success;
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // Cleared before the listener runs, so a fetch started from the callback
                        // can send a new request.
                        refreshing = false;
                        HttpCoreLogger.logDebug(LOG_TAG, " onNext success " + success);
                        if (success && listener != null) {
                            listener.onStatusChanged(AppConfigCallback.STATUS_REFRESHED);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The listener gets no status on failure, and any earlier config stays in
                        // memory.
                        refreshing = false;
                        HttpCoreLogger.logInfoThrowable(LOG_TAG, " onError  ", e);
                    }
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                    }
                });
    }

    /**
     * 保存配置到内存和缓存
     */
    public final void saveConfig(AppConfigResponse config) {
        // Memory is updated before the cache write, so getConfig returns the new data even if
        // putCache throws.
        this.config = config;
        String json = new Gson().toJson(config);
        ApiClient.getInstance().putCache(EFFICACY_PATH, json);
    }

}
