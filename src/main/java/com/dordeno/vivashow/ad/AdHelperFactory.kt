/*
 * Delegates to InterstitialAdHelper.getInstance, so every caller gets whatever helper that method
 * hands out.
 */
package com.dordeno.vivashow.ad

/**
 * Hands out the ad helpers of the editor pages.
 */
object AdHelperFactory {
    @JvmStatic
    fun createInterstitialAdHelper(): InterstitialAdHelper = InterstitialAdHelper.getInstance()
}
