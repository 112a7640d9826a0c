/*
 * Waits 1500 ms, then shows the float banner on the main thread, or does nothing when the helper
 * is null.
 */
package com.dordeno.vivashow.home.page

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun HomeFragment.showFloatBannerAfterDelay() {
    delay(1500)
    withContext(Dispatchers.Main) {
        floatBannerAdHelper?.show(requireActivity(), null)
    }
}
