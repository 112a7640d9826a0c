/*
 * Contract for a video cache keyed by URL: callers get a proxy URL to play from, check whether a
 * file is cached or still loading, stop work for a URL, and attach CacheListener callbacks. It
 * also hands out the error-recording and per-download listener registries.
 */
package com.lorlavia.mobile.common.service.cacheserver;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.common.service.cacheserver.listener.CacheForDownloadListener;
import com.lorlavia.mobile.common.service.cacheserver.listener.CacheListener;
import com.lorlavia.mobile.common.service.cacheserver.listener.RecordErrorCacheListener;

public interface IVideoCacheServer extends IBaseKeepProguardService {
    String getProxyUrl(String url);

    RecordErrorCacheListener getRecordErrorCacheListener();

    boolean isExistFile(String url);

    CacheForDownloadListener getCacheForDownloadListener();

    void shutDown(String url);

    boolean isLoadingCache(String url);

    void registerCacheListener(CacheListener cacheListener, String url);

    /**
     * Takes only the listener, not the URL it was registered with.
     */
    void unregisterCacheListener(CacheListener cacheListener);
}
