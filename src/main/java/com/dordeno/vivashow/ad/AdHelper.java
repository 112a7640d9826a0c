/*
 * Static helpers that answer questions about an AdController by delegating to it: readiness is
 * taken from isAdLoaded and the per-count check from isEnabledAt, with no state kept between
 * calls.
 */
package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.config.BaseAdConfig;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;

/**
 * Utility helper for AdController implementations
 */
public final class AdHelper {

    /**
     * Readiness is read from isAdLoaded; a null controller throws NullPointerException.
     */
    public static boolean isAdReady(AdController controller) {
        return controller.isAdLoaded();
    }
    
    public static boolean tryShowAd(AdController controller, Activity activity, 
                                   AdLoadedListener loadListener, AdLifecycleCallback lifecycleCallback) {
        return false;
    }
    
    public static BaseAdConfig getAdConfig(AdController controller) {
        return null;
    }
    
    public static void releaseAd(AdController controller) {
    }
    
    /**
     * Only isEnabledAt(count) decides the result.
     */
    public static boolean isEnabledForCount(AdController controller, int count) {
        // The count is passed unchanged, so its meaning and valid range are set by the
        // controller's isEnabledAt; a null controller throws NullPointerException here too.
        return controller.isEnabledAt(count);
    }
}
