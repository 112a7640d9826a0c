/*
 * Base listener for AdMob banners that adds a per-request error hook to AdLoadedListener; every
 * hook does nothing until overridden.
 */
package com.dordeno.vivashow.lib.ad.admob

import com.dordeno.vivashow.lib.ad.AdLoadedListener

/**
 * Load events of an AdMob banner: those of AdLoadedListener, the error of a single request and the
 * click.
 */
open class AdmobAdListener : AdLoadedListener {
    open fun onLoadAdError(loadAdError: String) {}

    override fun onAdClicked() {}
}
