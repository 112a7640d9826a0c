/*
 * Contract for one vendor's interstitial, so a single client can drive any vendor: load answers
 * through success or fail, whose code may be null, and isLoaded then gates show.
 */
package com.dordeno.vivashow.lib.ad.factory

import android.app.Activity
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener

/**
 * One vendor's interstitial: loads one ad unit, shows it once loaded.
 */
abstract class BaseInterstitialAd {
    abstract fun isLoaded(): Boolean

    abstract fun show(activity: Activity, success: () -> Unit)

    abstract fun load(
        activity: Activity?,
        item: AdItem,
        listener: AdLoadedListener?,
        success: () -> Unit,
        fail: (code: Any?) -> Unit
    )

    abstract fun clear()
}
