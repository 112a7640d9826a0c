/*
 * Loads one banner by walking the MixKeyMatrix levels. loadAd starts at level 0; loadLevel takes
 * that level's first unit and picks the MAX or Ad Manager path by its code. Each load failure
 * records its error code and moves on to the next level. When the levels run out, the listener
 * gets the codes joined by commas; a fill hands the ready view to the listener. A released proxy
 * or a destroyed lifecycle stops any further level.
 */
package com.dordeno.vivashow.lib.ad.admob

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.dordeno.vivashow.ad.AdBannerInfo
import com.dordeno.vivashow.ad.AdBannerListener
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * A banner of one placement: tries the first unit of each MixKeyMatrix level in turn (code 9 on
 * AppLovin MAX, others on Ad Manager) until one fills, and hands the loaded view to the listener.
 */
class AdBannerViewProxy(
    private val lifecycle: Lifecycle?,
    activity: Activity,
    private val listener: AdBannerListener?
) {
    /**
     * Despite the name, this is the activity passed in, not its application context, and new Ad
     * Manager views are built on it.
     */
    private val appContext: Context = activity
    private var adKeys: List<MixKeyMatrixEntity> = emptyList()
    private var adSize: AdSize? = null
    private var bannerInfo: AdBannerInfo? = null
    private var adManagerView: AdManagerAdView? = null
    private var maxAdView: MaxAdView? = null
    private var currentItem: AdItem? = null
    private var levelIndex = 0
    private val errorCodes = ArrayList<String>()
    private var released = false

    fun context(): Context = appContext

    fun setAdKeys(placement: String?, keys: List<MixKeyMatrixEntity>?) {
        // The placement is not kept; a null list means no levels, so the next load fails at once
        // with an empty code string.
        adKeys = keys ?: emptyList()
    }

    fun setAdSize(size: AdSize?) {
        adSize = size
    }

    fun setBannerInfo(info: AdBannerInfo?) {
        bannerInfo = info
    }

    fun getBannerInfo(): AdBannerInfo? = bannerInfo

    fun getAdManagerView(): AdManagerAdView? = adManagerView

    fun getMaxAdView(): MaxAdView? = maxAdView

    fun setMaxAdView(view: MaxAdView?) {
        maxAdView = view
    }

    fun getCurrentItem(): AdItem? = currentItem

    fun setCurrentItem(item: AdItem?) {
        currentItem = item
    }

    /**
     * The view that shows the banner: the Ad Manager view, or the MAX view for a MAX unit.
     */
    fun getAdView(): View? = if (currentItem?.code == 9) maxAdView else adManagerView

    fun loadAd(activity: Activity?) {
        // Every load starts over: the released flag is cleared, the walk returns to level 0 and
        // the previous run's codes are dropped.
        released = false
        levelIndex = 0
        errorCodes.clear()
        loadLevel()
    }

    private fun loadLevel() {
        // This check runs before every level, so a failure callback arriving after release,
        // destroy or a destroyed lifecycle ends the walk instead of loading more.
        if (released || lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val item = adKeys.getOrNull(levelIndex)?.ad?.firstOrNull()
        if (item == null) {
            // With levels A and B failing with codes 3 and then 2, the third pass finds no level
            // and sends "3,2"; with no levels at all it sends an empty string.
            listener?.onAdLoadFailed(errorCodes.joinToString(","))
            return
        }
        // The config's item object is changed in place, so it keeps the last level index it was
        // loaded at.
        item.adhierarchy = levelIndex
        if (item.code == 9) {
            loadMaxAdView(item)
            maxAdView?.setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    maxAdView?.let { listener?.onMaxBannerLoaded(it) }
                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError) = nextLevel(error.code)
                override fun onAdDisplayed(ad: MaxAd) {}
                override fun onAdHidden(ad: MaxAd) {}
                override fun onAdClicked(ad: MaxAd) {
                    listener?.onAdClicked()
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
            })
        } else {
            currentItem = item
            // A view whose unit matches is reused. Otherwise a new one replaces it and the old one
            // is destroyed, so at most one Ad Manager view is held.
            val view = adManagerView?.takeIf { it.adUnitId == item.key }
                ?: AdManagerAdView(appContext).also { adManagerView?.destroy(); adManagerView = it }
            if (view.adUnitId != item.key) view.setAdUnitId(item.key)
            adSize?.let { view.setAdSizes(it) }
            view.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // Hands over the field rather than the local view; if releaseAd ran in the
                    // meantime the field is null and no banner is handed over.
                    adManagerView?.let { listener?.onAdmobBannerLoaded(it) }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) = nextLevel(loadAdError.code)

                override fun onAdClicked() {
                    listener?.onAdClicked()
                }
            })
            // The first level goes through the plain request path, and every later level goes
            // through the retry path.
            if (levelIndex == 0) {
                loadAdManagerRequest(AdManagerAdRequest.Builder().build())
            } else {
                retryAdManagerRequest(AdManagerAdRequest.Builder().build())
            }
        }
    }

    private fun nextLevel(code: Int) {
        errorCodes.add(code.toString())
        levelIndex++
        loadLevel()
    }

    fun pauseAd() {
        adManagerView?.pause()
        maxAdView?.stopAutoRefresh()
    }

    fun resumeAd() {
        adManagerView?.resume()
        maxAdView?.startAutoRefresh()
    }

    fun releaseAd() {
        // released is set before the views are destroyed, so a failure that still arrives cannot
        // start another level.
        released = true
        adManagerView?.destroy()
        maxAdView?.destroy()
        adManagerView = null
        maxAdView = null
    }

    fun onDestroy() {
        // Only stops further levels; the views stay alive until releaseAd.
        released = true
    }
}
