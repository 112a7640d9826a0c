/*
 * Binds a loaded native ad, from either network, into a list row. Each non-null argument is bound
 * on its own, so both can apply in one call.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.dordeno.vivashow.ad.NativeAdHelper

class NativeAdCallback(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: TemplateWheelAdapter
) : NativeAdHelper.AdListener {
    override fun bindNativeAd(nativeAd: NativeAd?, maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd?) {
        // The holder must be an AdViewHolder, or a ClassCastException is thrown.
        val adViewHolder = holder as TemplateWheelAdapter.AdViewHolder
        if (nativeAd != null) {
            adapter.setNativeAd(nativeAd, adViewHolder)
        }
        if (maxNativeAdView != null) {
            val viewHolder = holder as TemplateWheelAdapter.AdViewHolder
            // The MAX ad data is bound before its view is added to the container.
            viewHolder.bindMaxAd(maxAd)
            viewHolder.adContainer().addView(maxNativeAdView)
        }
    }

    override fun onAdCleared() {
    }
}
