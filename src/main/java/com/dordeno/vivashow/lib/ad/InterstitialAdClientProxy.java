/*
 * Interstitial proxy where ADMOB and FBAN both get the same InterstitialAdmobClient type; MAX gets
 * null, so the proxy's null-checked calls do nothing.
 */
package com.dordeno.vivashow.lib.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.lib.ad.admob.InterstitialAdmobClient;

public class InterstitialAdClientProxy extends AdClientProxy {
    public InterstitialAdClientProxy(Context context, @NonNull Vendor type) {
        super(context, type);
    }

    @Override
    public AdClient createClient(Context context, @NonNull Vendor type) {
        switch (type) {
            case ADMOB:
                return new InterstitialAdmobClient(context);
            case FBAN:
                return new InterstitialAdmobClient(context);
            default:
                return null;
        }
    }
}
