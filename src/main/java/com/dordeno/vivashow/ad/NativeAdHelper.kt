/*
 * Wraps NativeAdManager for one placement and caches the last AdMob or MAX native ad it delivers,
 * so a view created later can bind it with bind() instead of loading again. load passes a factory
 * that builds the MaxNativeAdView on the application context rather than on the context given.
 */
package com.dordeno.vivashow.ad

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Native ads of one placement (AdMob or MAX, through NativeAdManager); the loaded ad is handed to
 * an AdListener to bind into its view, and kept until the next load.
 */
class NativeAdHelper(context: Context, keys: List<MixKeyMatrixEntity>?, placement: String) {

    interface AdListener {
        fun bindNativeAd(nativeAd: NativeAd?, maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd?)

        /** The ad shown was taken away (released); nothing to do by default. */
        fun onAdCleared() {}
    }

    private val manager = NativeAdManager(context, keys, placement)
    private val appContext = context.applicationContext

    var nativeAd: NativeAd? = null
        private set
    var maxNativeAdView: MaxNativeAdView? = null
        private set
    var maxAd: MaxAd? = null
        private set

    /**
     * An ad from either network counts as loaded; a cached maxNativeAdView on its own does not.
     */
    fun isLoaded(): Boolean = nativeAd != null || maxAd != null

    fun load(clientId: Int, listener: AdListener?) {
        manager.loadNativeAd(clientId, object : NativeAdManager.NativeAdListener {
            override fun onAdLoaded2(nativeAd: NativeAd?, nativeAdView: MaxNativeAdView?, maxAd: MaxAd?) {
                // The new ad replaces the cached one before the listener binds it.
                this@NativeAdHelper.nativeAd = nativeAd
                this@NativeAdHelper.maxNativeAdView = nativeAdView
                this@NativeAdHelper.maxAd = maxAd
                listener?.bindNativeAd(nativeAd, nativeAdView, maxAd)
            }

            // A failed load keeps the earlier cached ad and does not notify the listener.
            override fun onAdFailed() {}
        }) { MaxNativeAdView(appContext) }
    }

    /**
     * Binds the ad already loaded, if any.
     */
    fun bind(listener: AdListener): Boolean {
        if (!isLoaded()) {
            return false
        }
        // The same cached objects can be bound any number of times until the next load or release.
        listener.bindNativeAd(nativeAd, maxNativeAdView, maxAd)
        return true
    }

    /**
     * The cache is cleared after the manager is destroyed, so isLoaded returns false and bind does
     * nothing until the next load; onAdCleared is not called here.
     */
    fun release() {
        manager.onDestroy()
        nativeAd = null
        maxNativeAdView = null
        maxAd = null
    }
}
