/*
 * Each init starts its own named worker thread, which writes the shared field once the lookup
 * returns.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.selterel.mobile.log.AppLogger;

/**
 * The Google advertising id (GAID): init reads it once on a background thread, getGaid gives the
 * value read so far (null until then, or when Play services cannot tell it).
 */
public class GaidUtils {
    public static final String TAG = "GaidUtils";
    /**
     * Volatile so the value written by the worker thread is seen by any thread that reads it.
     */
    public static volatile String gaid;

    public static void init(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
            } catch (Throwable e) {
                // Any Throwable, errors included, ends here: it is logged and gaid keeps its
                // previous value.
                AppLogger.error(TAG, "no advertising id: " + e);
            }
        }, TAG).start();
    }

    public static String getGaid(Context context) {
        return gaid;
    }
}
