/*
 * Exposes SearchBackAdPresenter's single instance as a plain static field that Java callers can
 * read.
 */
package com.dordeno.vivashow.ad

/**
 * The page-back interstitial of the search page.
 */
object InterstitialAdManager {
    @JvmField
    val helper: BaseInterstitialAdPresenterHelperImpl = SearchBackAdPresenter.instance
}
