package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.manager.LoadingManager

class TemplateAdItemListener(
    private val list: FragmentTemplateList,
    private val position: Int
) : AdLoadedListener {
    override fun onAdLoaded(item: AdItem?) {
        LoadingManager.dismiss()
    }

    override fun onAdImpression(impressionRevenue: AdImpressionData?) {
    }

    override fun onAdFailedToLoad(code: Int) {
    }

    override fun onAdClicked() {
        super.onAdClicked()
    }

    /**
     * Once every ad key has failed to load, the template opens without the ad; a plain load just
     * dismisses the loading indicator.
     */
    override fun onAdListFailedToLoad(errorCodeList: String?) {
        LoadingManager.dismiss()
        list.onItemClick(position)
    }
}
