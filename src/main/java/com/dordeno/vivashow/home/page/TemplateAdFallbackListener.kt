/*
 * Ad callback for a tapped template: both a loaded ad and an error dismiss the loading indicator
 * and reopen the item through onItemClick(position), while a shown ad only dismisses the
 * indicator.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.manager.LoadingManager

class TemplateAdFallbackListener(
    private val list: FragmentTemplateList,
    private val position: Int
) : AdLifecycleCallback() {
    override fun onAdLoaded() {
        LoadingManager.dismiss()
        list.onItemClick(position)
    }

    override fun onAdError(code: Int) {
        super.onAdError(code)
        LoadingManager.dismiss()
        list.onItemClick(position)
    }

    override fun onAdShown() {
        LoadingManager.dismiss()
    }
}
