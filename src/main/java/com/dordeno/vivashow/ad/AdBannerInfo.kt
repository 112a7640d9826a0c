package com.dordeno.vivashow.ad

/**
 * Where a banner is shown (placement) and when its page asked for it (ms), for the banner's
 * request and display events.
 */
class AdBannerInfo(val placement: String, val requestTime: Long)
