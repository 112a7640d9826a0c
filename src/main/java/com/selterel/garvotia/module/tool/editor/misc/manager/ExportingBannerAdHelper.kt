/*
 * show and hide work as a pair. show records the container and builds one banner proxy tied to the
 * given lifecycle; the listener's callbacks then move the filled banner view into that container,
 * and hide releases the proxy and removes the views it added. The container field is the shared
 * state, so a fill that arrives after hide finds it null and is dropped.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.applovin.mediation.ads.MaxAdView
import com.dordeno.vivashow.ad.AdBannerInfo
import com.dordeno.vivashow.ad.AdConfigManager
import com.dordeno.vivashow.ad.BannerAdListener
import com.dordeno.vivashow.lib.ad.admob.AdBannerViewProxy
import com.dordeno.vivashow.lib.ad.utils.AdSizeUtils
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.privatra.vivashow.library.commonutils.AppBuildFlags

/**
 * The banner shown under the export progress while an editor exports: the remote exporting-banner
 * config decides whether it loads (off for Pro users and new users); until a banner fills, the
 * default image stays; hide() takes the banner away and releases it.
 */
class ExportingBannerAdHelper {
    private var bannerAdView: AdBannerViewProxy? = null
    private var container: ViewGroup? = null

    fun show(activity: Activity?, container: ViewGroup?, defaultView: ImageView?, lifecycle: Lifecycle) {
        if (activity == null || container == null) return
        val all = AdConfigManager.getAdAllConfig()
        // The vcm config wins when it is present; the plain ad config is the fallback.
        val config = all.adVcmConfig?.exportingBannerAdConfig ?: all.adConfig?.exportingBannerAdConfig
        // A missing or switched-off config returns before anything is touched, so the default
        // image keeps its current visibility.
        if (config == null || !config.switchIsOn()) return
        this.container = container
        defaultView?.visibility = View.VISIBLE
        val proxy = AdBannerViewProxy(lifecycle, activity, object : BannerAdListener("exporting_banner") {
            override fun showAdManagerBanner(adView: AdManagerAdView) = showBanner(adView, defaultView)

            override fun showMaxBanner(adView: MaxAdView) = showBanner(adView, defaultView)
        })
        // Release builds and debug or test builds pass different fallback keys to getAdmobKeyList.
        proxy.setAdKeys(
            "exporting_banner",
            config.getAdmobKeyList(if (!AppBuildFlags.IS_DEBUG && !AppBuildFlags.IS_TEST) "ca-app-pub-0000000000000000/0000000000" else "ca-app-pub-3940256099942544/6300978111")
        )
        proxy.setAdSize(AdSizeUtils.createAdaptiveBannerSize(activity, null))
        proxy.setBannerInfo(AdBannerInfo("exporting_banner", System.currentTimeMillis()))
        bannerAdView = proxy
        proxy.loadAd(activity)
    }

    private fun showBanner(adView: View, defaultView: ImageView?) {
        val parent = container ?: return
        defaultView?.visibility = View.GONE
        // Removing the view first lets a later fill add the same view again without a parent
        // clash; index 0 places it before the other children, so they draw over it.
        parent.removeView(adView)
        parent.addView(adView, 0)
    }

    fun hide() {
        bannerAdView?.releaseAd()
        bannerAdView = null
        // The loop walks backwards so that each removal does not shift the indices still to visit;
        // every ImageView stays, the default image among them.
        container?.let { parent ->
            for (i in parent.childCount - 1 downTo 0) {
                val child = parent.getChildAt(i)
                if (child !is ImageView) parent.removeViewAt(i)
            }
        }
        container = null
    }
}
