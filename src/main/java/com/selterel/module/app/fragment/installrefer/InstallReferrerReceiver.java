/*
 * Receives install-referrer broadcasts, URL-decodes the "referrer" extra as UTF-8 and stores the
 * result in preferences under "googlePlayRefer".
 */
package com.selterel.module.app.fragment.installrefer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.mobile.log.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static final String TAG = "InstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        AppLogger.debug(TAG, "referrer!!!!:" + referrer);
        // A null or empty referrer stores nothing, so any value saved earlier is kept.
        if (referrer != null && !referrer.isEmpty()) {
            try {
                String decodeReferrerString = URLDecoder.decode(referrer, "UTF-8");
                PrefUtils.putString(context, "googlePlayRefer", decodeReferrerString);
            } catch (UnsupportedEncodingException e) {
            }
        }
    }
}
