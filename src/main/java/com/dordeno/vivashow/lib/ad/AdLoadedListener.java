package com.dordeno.vivashow.lib.ad;

/**
 * Load results of an AdClient; every event has an empty default, so listeners override only what
 * they use.
 */
public interface AdLoadedListener {
    default void onAdStartLoad() {
    }

    default void onAdLoaded(AdItem adItem) {
    }

    default void onAdFailedToLoad(int errorCode) {
    }

    /**
     * All ad keys failed; errors lists their error codes.
     */
    default void onAdLoadFailed(String errors) {
    }

    default void onAdRevenue(AdImpressionData adImpressionData) {
    }
}
