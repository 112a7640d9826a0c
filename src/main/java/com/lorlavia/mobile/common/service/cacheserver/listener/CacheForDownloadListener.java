/*
 * Registry contract holding one CacheListener per URI, with lookup, registration, and removal that
 * returns a CacheListener.
 */
package com.lorlavia.mobile.common.service.cacheserver.listener;

public interface CacheForDownloadListener {

    CacheListener getVideoCacheForDownloadListener(String uri);


    void registerVideoCacheForDownloadListener(String uri, CacheListener cacheListener);


    CacheListener removeVideoCacheForDownloadListener(String uri);
}
