/*
 * Exposes CloseFloatBannerAdHelper.getInstance() as a zero-argument function, so callers must
 * handle a null result.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.ad.CloseFloatBannerAdHelper

internal object HomeFragmentCloseFloatBannerAdHelperProvider: () -> CloseFloatBannerAdHelper? {
    override operator fun invoke(): CloseFloatBannerAdHelper? {
        return CloseFloatBannerAdHelper.getInstance()
    }

}
