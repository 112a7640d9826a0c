/*
 * Callback carrying the cache file, its source URL and the percentage available so far.
 */
package com.lorlavia.mobile.common.service.cacheserver.listener;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
