/*
 * Collects the callbacks an ad client sends while loading, failing and earning. The start, failure
 * and revenue events fan out to their aliases through default methods. A listener that overrides
 * onAdLoadFailed or onAdRevenue itself stops that fan-out unless it calls the default.
 */
package com.dordeno.vivashow.lib.ad;

/**
 * Load results of an AdClient; every event has an empty default, so listeners override only what
 * they use. The listeners of the ad code name the same two events in several ways: the "all keys
 * failed" event (onAdLoadFailed) and the revenue event (onAdRevenue) hand on to each of those
 * names, so a listener receives them under whichever name it overrides.
 */
public interface AdLoadedListener {
    /**
     * A listener that overrides onAdStartLoad without calling the default no longer receives
     * onAdRequested.
     */
    default void onAdStartLoad() {
        onAdRequested();
    }

    default void onAdRequested() {
    }

    default void onAdLoaded(AdItem adItem) {
    }

    default void onAdFailedToLoad(int errorCode) {
    }

    /**
     * All ad keys failed; errors lists their error codes.
     */
    default void onAdLoadFailed(String errors) {
        // Each alias is called once, in this order, with the same text. A listener that overrides
        // several aliases handles one failure several times; one with both onLoadFailed and
        // onAdError handles it twice.
        onAdLoadError(errors);
        onAllKeysFailedToLoad(errors);
        onAdListFailedToLoad(errors);
        onAdLoadErrors(errors);
        onLoadFailed(errors);
        onAdError(errors);
        onAdShowFailed(errors);
    }

    default void onAdRevenue(AdImpressionData adImpressionData) {
        onImpressionRevenue(adImpressionData);
        onAdImpressionRevenue(adImpressionData);
        onAdPaid(adImpressionData);
        onPaidEvent(adImpressionData);
        onAdImpression(adImpressionData);
    }

    default void onAdLoadError(String errors) {
    }

    default void onAllKeysFailedToLoad(String errors) {
    }

    default void onAdListFailedToLoad(String errors) {
    }

    default void onAdLoadErrors(String errors) {
    }

    default void onLoadFailed(String errors) {
    }

    default void onAdError(String errors) {
    }

    default void onAdShowFailed(String errors) {
    }

    default void onImpressionRevenue(AdImpressionData adImpressionData) {
    }

    default void onAdImpressionRevenue(AdImpressionData adImpressionData) {
    }

    default void onAdPaid(AdImpressionData adImpressionData) {
    }

    default void onPaidEvent(AdImpressionData adImpressionData) {
    }

    default void onAdImpression(AdImpressionData adImpressionData) {
    }

    default void onAdClicked() {
    }

    default void onAdEvent() {
    }
}
