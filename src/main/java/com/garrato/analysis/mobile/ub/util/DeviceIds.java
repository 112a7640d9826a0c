/*
 * Looks up the Android ID and the advertising ID through ApiClient's context and caches them. Each
 * non-empty result gets a bracketed label as a prefix. Lookup failures are ignored and leave the
 * field null or empty, so a later call tries again.
 */
package com.garrato.analysis.mobile.ub.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.machook.AdIdHelper;

public class DeviceIds {
    public static String adId;
    public static String androidId;

    public static String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        try {
            androidId = Settings.Secure.getString(ApiClient.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(androidId)) {
            // The label is added only once, because later calls return the cached value early.
            androidId = "[AndroidId]" + androidId;
        }
        return androidId;
    }

    /**
     * Synchronized so that concurrent callers share one cached result instead of racing to look it
     * up.
     */
    public static synchronized String getAdId() {
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }

        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdIdHelper.getAdvertisingInfo(ApiClient.getContext());
        } catch (NoClassDefFoundError | Exception e) {
        }

        if (adInfo != null) {
            adId = adInfo.getId();
        }

        if (!TextUtils.isEmpty(adId)) {
            adId = "[AdId]" + adId;
        }

        return adId;
    }
}
