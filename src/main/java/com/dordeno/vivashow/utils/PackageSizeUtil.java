/*
 * Reports the app's total installed size in bytes as code plus data plus cache. The public entry
 * point picks the StorageStatsManager query on Android 8.0 and later, and a reflective call to
 * PackageManager's hidden size method on older releases. The legacy path turns the asynchronous
 * observer callback into a blocking call by waiting on a latch that the callback releases. Both
 * paths return 0 when the query throws.
 */
package com.dordeno.vivashow.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import androidx.annotation.RequiresApi;

import com.dordeno.mobile.platform.machook.AdIdHelper;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

/**
 * 获取app包体大小。
 * Android 8.0+更换接口，8.0以下照旧。
 */
public class PackageSizeUtil {

    public static long getPackageSize(Context context) {
        // The SDK check keeps getStorageStatsSize, which needs API 26, from running on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getStorageStatsSize(context);
        } else {
            return getLegacyPackageSize(context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static long getStorageStatsSize(Context context) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        long appSize;
        try {
            StorageStats storageStats = storageStatsManager.queryStatsForPackage(
                    StorageManager.UUID_DEFAULT,
                    context.getPackageName(),
                    UserHandle.getUserHandleForUid(-2));
            // Sums app, data and cache bytes so the total covers the same three parts as the
            // legacy PackageStats path.
            appSize = storageStats.getAppBytes()
                    + storageStats.getDataBytes()
                    + storageStats.getCacheBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return appSize;
    }

    /**
     *
     * PackageManager提供的是异步回调，这里包装成同步操作。
     *
     */
    public static long getLegacyPackageSize(Context context) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Single-element arrays let the anonymous observer write results back, because it can only
        // capture effectively final locals.
        final long[] codeSize = {0};
        final long[] dataSize = {0};
        final long[] cacheSize = {0};

        try {
            Method getPackageSizeInfoMethod = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // The observer fills the three arrays and then counts the latch down, so the sizes are
            // written before the waiting thread reads them.
            AdIdHelper.invoke(getPackageSizeInfoMethod, context.getPackageManager(),
                    context.getPackageName(), new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            cacheSize[0] = pStats.cacheSize;
                            dataSize[0] = pStats.dataSize;
                            codeSize[0] = pStats.codeSize;
                            countDownLatch.countDown();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        try {
            // Waits with no timeout, so the calling thread stays blocked until onGetStatsCompleted
            // runs; an interrupt returns 0 instead.
            countDownLatch.await();
            return codeSize[0] + dataSize[0] + cacheSize[0];
        } catch (InterruptedException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
