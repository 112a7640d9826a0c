/*
 * Proxy whose createClient builds an AdmobClient for ADMOB only; FBAN and MAX get null, so the
 * proxy's null-checked calls do nothing.
 */
package com.dordeno.vivashow.lib.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.lib.ad.admob.AdmobClient;

public class AdmobClientProxy extends AdClientProxy {
    public AdmobClientProxy(Context context, @NonNull Vendor type) {
        super(context, type);
    }

    @Override
    public AdClient createClient(Context context, @NonNull Vendor type) {
        switch (type) {
            case ADMOB:
                return new AdmobClient(context);
            default:
                return null;
        }
    }
}
