package com.dordeno.vivashow.lib.ad.admob

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Loads the Ad Manager banner view, if present, with the given request.
 */
fun AdBannerViewProxy.loadAdManagerRequest(request: AdManagerAdRequest) {
    // Does nothing when no Ad Manager view is set, so the request is silently dropped.
    getAdManagerView()?.loadAd(request)
}
