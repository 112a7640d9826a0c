/*
 * Holds one shared SimpleCache for video data, created when the holder class is first used, as by
 * getInstance. The cache sits in a "video" folder under the external cache directory, or the
 * internal one when external storage can't be used. It keeps its index in an ExoDatabaseProvider
 * and evicts least recently used content past 25 MiB. releaseCache frees it, after which getCache
 * returns null.
 */
package com.dordeno.videoplayer.player;

import android.content.Context;
import android.os.Environment;

import com.dynamicload.framework.util.ContextHolder;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class VideoCache {
    public SimpleCache cache;

    public static class InstanceHolder {
        public static VideoCache instance = new VideoCache();

        public static VideoCache getInstance() {
            return instance;
        }
    }

    public static VideoCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public VideoCache() {
        // 25 * 1024 * 1024 = 26,214,400 bytes; the product fits in int before widening to long.
        long leastRecentlyUsedCacheEvictor = 25 * 1024 * 1024;
        LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor1 = new LeastRecentlyUsedCacheEvictor(leastRecentlyUsedCacheEvictor);
        ExoDatabaseProvider databaseProvider = new ExoDatabaseProvider(ContextHolder.getContext());

        File directory = new File(getCacheDirectoryPath(ContextHolder.getContext()), "video");
        cache = new SimpleCache(directory, leastRecentlyUsedCacheEvictor1, databaseProvider);
    }

    // Falls back to the internal cache dir when external storage can't be used
    public String getCacheDirectoryPath(Context context) {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
        }
        String cachePath;
        // Internal storage is chosen when external storage is both unmounted and removable, or
        // whenever getExternalCacheDir returns null.
        if ((!mExternalStorageAvailable && Environment.isExternalStorageRemovable())
                || context.getExternalCacheDir() == null) {
            cachePath = context.getCacheDir().getAbsolutePath();

        } else {
            cachePath = context.getExternalCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    public SimpleCache getCache() {
        return cache;
    }

    public void releaseCache(){
        if (cache != null) {
            cache.release();
            // Nulling the field makes a second call a no-op; nothing recreates the cache, so
            // getCache keeps returning null.
            cache = null;
        }
    }
}
