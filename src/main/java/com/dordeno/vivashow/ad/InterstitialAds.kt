/*
 * Exposes CreatorBackAdPresenter's single instance as a plain static field that Java callers can
 * read.
 */
package com.dordeno.vivashow.ad

/**
 * The page-back interstitials of the creator page.
 */
object InterstitialAds {
    @JvmField
    val creatorPage: BaseInterstitialAdPresenterHelperImpl = CreatorBackAdPresenter.instance
}
