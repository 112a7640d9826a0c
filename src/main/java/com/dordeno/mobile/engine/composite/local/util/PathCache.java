/*
 * A single shared instance wraps one LruCache, so lookups made anywhere in the process see the
 * same entries.
 */
package com.dordeno.mobile.engine.composite.local.util;

import android.util.LruCache;

/**
 * Process-wide cache of content uri to filesystem path lookups made by _Target29PathUtils.getRealPath.
 */
public class PathCache {
    public static final int MAX_SIZE = 200;

    public static final PathCache INSTANCE = new PathCache();

    /**
     * With sizeOf not overridden, each entry counts as 1, so up to 200 paths are kept and the
     * least recently used is dropped first.
     */
    public final LruCache<String, String> cache = new LruCache<>(MAX_SIZE);

    public static PathCache getInstance() {
        return INSTANCE;
    }

    public String get(String uri) {
        // LruCache rejects null keys and values, so null is filtered out here and in put.
        return uri == null ? null : cache.get(uri);
    }

    public void put(String uri, String path) {
        if (uri != null && path != null) {
            cache.put(uri, path);
        }
    }
}
