/*
 * Puts a loaded banner, from either ad network, into a list row's ad container, replacing whatever
 * the container held.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dordeno.vivashow.ad.BannerAdListener

class BannerAdCallback(
    private val holder: RecyclerView.ViewHolder
) : BannerAdListener("exporting_banner") {
    /**
     * Both overrides cast the holder, so it must be a BannerAdViewHolder or a ClassCastException
     * is thrown.
     */
    override fun showAdManagerBanner(adView: AdManagerAdView) {
        (holder as TemplateWheelAdapter.BannerAdViewHolder).adContainer().removeAllViews()
        (holder as TemplateWheelAdapter.BannerAdViewHolder).adContainer().addView(adView)
    }

    override fun showMaxBanner(adView: MaxAdView) {
        (holder as TemplateWheelAdapter.BannerAdViewHolder).adContainer().removeAllViews()
        (holder as TemplateWheelAdapter.BannerAdViewHolder).adContainer().addView(adView)
    }
}
