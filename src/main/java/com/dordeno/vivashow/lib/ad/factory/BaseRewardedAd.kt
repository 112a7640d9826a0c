/*
 * Contract for one vendor's rewarded ad, matching BaseInterstitialAd except that load and show
 * both take a reward callback; load reports through success or fail, whose code may be null.
 */
package com.dordeno.vivashow.lib.ad.factory

import android.app.Activity
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener

/**
 * One vendor's rewarded ad: loads one ad unit, shows it once loaded and runs reward when the user
 * earned it.
 */
abstract class BaseRewardedAd {
    abstract fun isLoaded(): Boolean

    abstract fun show(activity: Activity, reward: () -> Unit)

    abstract fun load(
        activity: Activity?,
        item: AdItem,
        listener: AdLoadedListener?,
        success: () -> Unit,
        fail: (code: Any?) -> Unit,
        reward: () -> Unit
    )

    abstract fun clear()
}
