/*
 * Wraps FloatBannerAdHelper.getInstance() as a zero-argument function whose result may be null.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.ad.FloatBannerAdHelper

internal object HomeFragmentFloatBannerAdHelperProvider: () -> FloatBannerAdHelper? {
    override operator fun invoke(): FloatBannerAdHelper? {
        return FloatBannerAdHelper.getInstance()
    }

}
