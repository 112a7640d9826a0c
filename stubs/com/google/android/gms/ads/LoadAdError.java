// Stand-in for Google Mobile Ads SDK (play-services-ads, not served): a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
