package com.dordeno.vivashow.search.page

import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.manager.LoadingManager
import com.dordeno.vivashow.search.adapter.LoadMoreAdapter
import com.lorlavia.mobile.tools.service.template.VidTemplate

internal class FragmentSearchTemplate {


    /**
     * Holds the template and position that were clicked, so the click can go ahead once the ad
     * load gives up.
     */
    inner class AdLoadCallback(
        private val vidTemplate: VidTemplate?, private val pos: Int
    ) : AdLoadedListener {
        override fun onAdFailedToLoad(code: Int) {
        }

        /**
         * Only a failure of the whole ad list continues the click; a single onAdFailedToLoad does
         * nothing here.
         */
        override fun onAdListFailedToLoad(errorCodeList: String?) {
            LoadingManager.dismiss()
            onItemClick(vidTemplate, pos)
        }

        override fun onImpressionRevenue(impressionRevenue: AdImpressionData?) {
        }

        override fun onAdLoaded(item: AdItem?) {
            LoadingManager.dismiss()
        }
    }

    /**
     * Every way the ad can end, whether dismissed or failed to show, continues to the same
     * onItemClick.
     */
    inner class AdCloseCallback(private val vidTemplate: VidTemplate?, private val pos: Int) :
        AdLifecycleCallback() {
        override fun onAdDismissed() {
            onItemClick(vidTemplate, pos)
        }

        override fun onAdFailedToShow(code: Int) {
            super.onAdFailedToShow(code)

            onItemClick(vidTemplate, pos)
        }

        /**
         * The loading indicator stays up until the ad is actually on screen.
         */
        override fun onAdShowed() {
            LoadingManager.dismiss()
        }
    }

    private class LoadMoreListener : LoadMoreAdapter.Listener {
        override fun onLoadMore() {
        }
    }

}
