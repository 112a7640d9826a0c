/*
 * Waits 2000 ms, then shows the close float banner on the main thread, or skips it when there is
 * no helper.
 */
package com.dordeno.vivashow.home.page

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun HomeFragment.showCloseFloatBannerAfterDelay() {
    delay(2000)
    // Showing the banner is UI work, so it switches to Main whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        closeFloatBannerAdHelper?.show(requireActivity(), null)
    }
}
