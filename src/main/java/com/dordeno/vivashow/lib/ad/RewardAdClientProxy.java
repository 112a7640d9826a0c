/*
 * Proxy that builds a RewardAdmobClient for ADMOB only; FBAN and MAX get null, so its null-checked
 * calls do nothing and its null-checked queries return false.
 */
package com.dordeno.vivashow.lib.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.lib.ad.admob.RewardAdmobClient;

public class RewardAdClientProxy extends AdClientProxy {
    public RewardAdClientProxy(Context context, @NonNull Vendor type) {
        super(context, type);
    }

    @Override
    public AdClient createClient(Context context, @NonNull Vendor type) {
        switch (type) {
            case ADMOB:
                return new RewardAdmobClient(context);
            default:
                return null;
        }
    }
}
