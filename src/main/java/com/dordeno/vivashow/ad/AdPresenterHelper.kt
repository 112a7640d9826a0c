/*
 * Contract for a page's full-screen ad placement, split into checks, loading, showing and destroy.
 * The activities and listeners are nullable in every signature.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener

/**
 * One full-screen ad placement of a page: whether it may show now, loading and showing it.
 */
interface AdPresenterHelper {
    fun shouldShowAd(): Boolean

    fun isAdLoaded(): Boolean

    fun isPlaying(): Boolean

    fun loadAd(activity: Activity?, listener: AdLoadedListener?)

    /**
     * Shows the loaded ad; false when none is loaded (or the page was not stayed on long enough).
     */
    fun showIfLoaded(activity: Activity?, listener: AdLifecycleCallback?): Boolean

    fun destroy()
}
