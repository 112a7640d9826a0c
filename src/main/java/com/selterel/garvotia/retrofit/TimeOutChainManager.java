/*
 * A ConcurrentHashMap from a URL string to an OkHttp interceptor chain. putTimeOutChain and
 * removeChain each log a warning through the logger of RetrofitConfig.getInstance() before adding
 * or removing the entry.
 */
package com.selterel.garvotia.retrofit;

import java.util.concurrent.ConcurrentHashMap;

import com.selterel.garvotia.retrofit.config.RetrofitConfig;

import okhttp3.Interceptor;

/**
 * 记录超时接口调用信息的集合
 */
public class TimeOutChainManager extends ConcurrentHashMap<String, Interceptor.Chain> {

    private static final String TAG = "TimeOutChainManager";

    public static final String REFRESH_TIME_OUT_CHAIN = "refresh_time_out_chain";

    public TimeOutChainManager() {
        super();
    }

    public void putTimeOutChain(String urlString, Interceptor.Chain chain) {
        RetrofitConfig.getInstance().getLogger().logWarning(TAG, "putTimeOutChain request String:" + urlString);
        // A second put for the same URL replaces the earlier chain. A null URL or chain throws
        // NullPointerException, because ConcurrentHashMap allows no null keys or values.
        this.put(urlString, chain);
    }

    public void removeChain(String urlString) {
        RetrofitConfig.getInstance().getLogger().logWarning(TAG, "removeChain request String:" + urlString);
        this.remove(urlString);
    }

    public void onSaveTimeOutChina() {
    }
}
