package com.dordeno.vivashow.lib.ad;

/**
 * Every method has an empty body, so subclasses override only the events they need. The ad code
 * names some events in more than one way: onAdShown also reaches onAdShowed and onAdOpened,
 * onAdError reaches onAdFailed and onAdFailedToShow, onAdClosed reaches onAdDismissed.
 */
public class AdLifecycleCallback {
    public void onAdLoaded() {

    }
    public void onAdShown() {
        onAdShowed();
        onAdOpened();
    }
    public void onAdError(int adError) {
        onAdFailed(adError);
        onAdFailedToShow(adError);
    }
    public void onAdClosed() {
        onAdDismissed();
    }
    public void onAdClicked() {

    }

    public void onAdShowed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdFailedToShow(int errorCode) {
    }

    public void onAdDismissed() {
    }
}
