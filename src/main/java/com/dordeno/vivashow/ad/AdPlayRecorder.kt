/*
 * Stores the wall-clock time of the last full-screen ad in preferences, so it survives restarts.
 * The same call also bumps AdCycleHelper's interstitial count.
 */
package com.dordeno.vivashow.ad

import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.PrefUtils

/**
 * Records each full-screen ad play: the time of the last one, which the app-open ad uses to keep a
 * gap after another ad, and the daily interstitial count of AdCycleHelper.
 */
object AdPlayRecorder {
    const val SP_KEY_LAST_AD_PLAY_TIME = "SP_KEY_LAST_FULL_SCREEN_AD_PLAY_TIME"

    @JvmStatic
    fun record() {
        PrefUtils.putLong(ContextHolder.getContext(), SP_KEY_LAST_AD_PLAY_TIME, System.currentTimeMillis())
        AdCycleHelper.recordInterstitialShown()
    }

    @JvmStatic
    fun lastPlayTime(): Long = PrefUtils.getLong(ContextHolder.getContext(), SP_KEY_LAST_AD_PLAY_TIME, 0L)
}
