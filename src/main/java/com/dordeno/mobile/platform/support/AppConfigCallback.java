/*
 * Status codes and the listener that the app config fetch uses to report which data is ready.
 */
package com.dordeno.mobile.platform.support;

/**
 * app 配置获取状态的回调
 */
public interface AppConfigCallback {
    /**
     * 状态：已经使用缓存数据。
     */
    int STATUS_CACHED = 1;
    /**
     * 状态：已经使用远程刷新的数据
     */
    int STATUS_REFRESHED = 2;

    /**
     * Called on an RxJava io thread, not on the thread that started the fetch.
     */
    void onStatusChanged(int status);
}
