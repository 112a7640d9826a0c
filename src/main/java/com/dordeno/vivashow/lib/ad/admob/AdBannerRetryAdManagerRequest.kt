package com.dordeno.vivashow.lib.ad.admob

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Loads the Ad Manager banner view, if present, with the given request.
 */
fun AdBannerViewProxy.retryAdManagerRequest(request: AdManagerAdRequest) {
    // Same as the initial load; a missing view makes the retry a no-op.
    getAdManagerView()?.loadAd(request)
}
