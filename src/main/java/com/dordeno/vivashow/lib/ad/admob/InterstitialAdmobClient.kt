/*
 * Loads and shows one interstitial ad, sending each ad item to one of two lazily built controllers
 * whose callbacks pass lifecycle events back through this client. Both reset and retry lead to
 * onActivityAvailable, which picks the current ad, stores the chosen controller in mAdFactory and
 * starts its load. showAd acts only once that controller reports it is loaded.
 */
package com.dordeno.vivashow.lib.ad.admob

import android.app.Activity
import android.content.Context
import com.dordeno.vivashow.lib.ad.factory.BaseInterstitialAd
import com.dordeno.vivashow.lib.ad.factory.InterstitialAdController
import com.dordeno.vivashow.lib.ad.factory.MaxInterstitialAdController
import java.lang.ref.WeakReference

class InterstitialAdmobClient(context: Context?) : AbsAdmobClient() {

    /**
     * Stays null until an ad item is picked, so isAdLoaded returns false and showAd does nothing
     * before the first load starts.
     */
    private var mAdFactory: BaseInterstitialAd? = null
    private val adMobFactoryInterstitial by lazy {
        InterstitialAdController(
            AdMobFactoryCallback(this)
        )
    }
    private val maxFactoryInterstitial by lazy {
        MaxInterstitialAdController(
            MaxFactoryCallback(this)
        )
    }
    /**
     * Set when a load starts. It is cleared by the success or error lambda, by cancelRetry, by
     * onDestroy, or when no ad item is picked.
     */
    private var isAdLoading = false

    companion object {
        const val TAG = "InterstitialAdmobClient"
    }

    override fun reset(activity: Activity?, needReset: Boolean) {
        super.reset(activity, needReset)
        onActivityAvailable(activity)
    }

    override fun cancelRetry() {
        super.cancelRetry()
        isAdLoading = false
    }

    override fun isLoading(): Boolean {
        return isAdLoading
    }

    override fun isAdLoaded(): Boolean {
        return mAdFactory?.isLoaded() ?: false
    }

    override fun showAd(activity: Activity) {
        if (isAdLoaded()) {
            mAdFactory?.show(activity) {}
        }
    }

    override fun retry(activity: Activity?) {
        reset(activity, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading these lazy properties here builds any controller that was never used, just
        // before clearing it.
        adMobFactoryInterstitial.clear()
        maxFactoryInterstitial.clear()
        isAdLoading = false
    }

    override fun onActivityAvailable(activity: Activity?) {
        mActivity = WeakReference(activity)
        isAdLoading = true

        try {
            val currentAd = pickCurrentAd()
            currentAd?.let {
                // Ad items with code 9 are served through the Max controller, all others through AdMob
                mAdFactory = if (it.code == 9) {
                    maxFactoryInterstitial
                } else {
                    adMobFactoryInterstitial
                }
                mAdFactory?.load(activity, it, mOnAdLoadedListener, {
                    isAdLoading = false
                }, { errorCode ->
                    errorCodeList.add(errorCode.toString())
                    isAdLoading = false
                    tryNextKey()
                })
            } ?: kotlin.run { isAdLoading = false }
        } catch (e: Throwable) {
        }
    }

}
