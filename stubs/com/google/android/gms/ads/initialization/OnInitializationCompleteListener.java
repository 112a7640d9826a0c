// Stand-in for Google Mobile Ads SDK (play-services-ads, not served): start-up callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
