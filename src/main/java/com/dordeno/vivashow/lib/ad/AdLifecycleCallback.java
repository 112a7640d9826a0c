package com.dordeno.vivashow.lib.ad;

/**
 * Every method has an empty body, so subclasses override only the events they need.
 */
public class AdLifecycleCallback {
    public void onAdLoaded() {

    }
    public void onAdShown() {

    }
    public void onAdError(int adError) {

    }
    public void onAdClosed() {

    }
    public void onAdClicked() {

    }
}
