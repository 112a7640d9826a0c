/*
 * Loads one native ad through either AdMob or AppLovin MAX and reports its request, impression,
 * click and paid revenue to analytics. loadNativeAd binds the key matrix under a tag built from
 * the client id. loadAdItem then asks the base client for the current ad and picks the network by
 * its code. Results reach the caller through NativeAdListener, and the MAX loader and its last ad
 * are kept in fields so a new load and onDestroy can release the previous ad.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.dynamicload.framework.util.ContextHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity
import com.dordeno.vivashow.lib.ad.admob.AbsAdmobClient
import com.dordeno.vivashow.lib.ad.revenue.AdRevenueCalculator
import com.dordeno.vivashow.lib.ad.utils.AdNetworkMapper
import com.dordeno.vivashow.utils.AnalyticsAgent

/**
 * 原生广告加载，支持 max 和 google
 */
class NativeAdManager(val context: Context, val mixKeyEntities: List<MixKeyMatrixEntity>?, val logFromParam: String,) : AbsAdmobClient() {
    override fun onResume(activity: Activity?) {}
    override fun onPause(activity: Activity?) {}
    override fun onDestroy() {
        // Releases the most recently loaded MAX ad through the stored loader before base cleanup;
        // AdMob ads are not held by this class.
        maxNativeAdLoader?.destroy(loadedMaxAd)
        super.onDestroy()
    }

    /**
     * Always false, since this client hands each ad straight to the listener and keeps no loaded
     * or showing state of its own.
     */
    override fun isAdLoaded(): Boolean {
        return false
    }

    override fun isAdShowing(): Boolean {
        return false
    }

    private var maxNativeAdLoader: MaxNativeAdLoader? = null
    /**
     * Last MAX ad handed out, kept so it can be destroyed when a newer one replaces it or in
     * onDestroy.
     */
    private var loadedMaxAd: MaxAd? = null

    private fun loadAdmobNativeAd(adsKey: String, adListener: NativeAdListener) {
        val builder = AdLoader.Builder(context, adsKey)

        val adLoader = builder.forNativeAd { ad ->
            ad.setOnPaidEventListener {
                val adBean = AdImpressionData()
                adBean.setPlatform(AdNetworkMapper.getAdapterId(ad.responseInfo))
                adBean.setValueMicros(it.valueMicros)
                adBean.setCurrencyCode(it.currencyCode)
                adBean.setPrecisionType(it.precisionType)
                adBean.setResponseId(ad.responseInfo?.responseId)

                AdRevenueCalculator().handleTotalAdRevenue(adBean)

                val report = HashMap<String, String>()
                report["result_platform"] = adBean.getPlatform()
                report["display_type"] = "0"
                report["placement"] = logFromParam
                report["adValue"] = adBean.getAdValue()
                report["value"] = adBean.getAdValue()
                report["currencyCode"] = adBean.getCurrencyCode()
                report["precisionType"] = adBean.getPrecisionType()
                report["response_ad_id"] = adBean.getResponseId()
                AnalyticsAgent.getUserBehaviorService()
                    .onKVEvent(ContextHolder.getAppContext(), "Ad_Impression_Revenue", report)
            }

            // The ad is delivered and a play is reported here, while the success request event
            // comes from onAdLoaded of the listener below.
            adListener.onAdLoaded2(ad, null, null)
            reportAdPlay()
        }
            .withAdListener(object : AdListener() {
                // On failure the error code goes into the request event before the caller hears
                // onAdFailed.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    reportAdRequest("fail", loadAdError.code)
                    adListener.onAdFailed()
                }

                override fun onAdClicked() {
                    reportAdClick()
                }

                override fun onAdLoaded() {
                    reportAdRequest("success")
                    super.onAdLoaded()
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(false)
                    .setVideoOptions(
                        VideoOptions.Builder()
                            .setStartMuted(true).build()
                    )
                    .setMediaAspectRatio(3)
                    .build()
            )
            .build()

        // The start event is sent before loadAd, so each request shows as start followed by
        // success or fail.
        reportAdRequest("start")
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun loadMaxNativeAd(adsKey: String, adListener: NativeAdListener, createMaxAdView: () -> MaxNativeAdView) {
        // Each call makes a new loader and stores it, so onDestroy and later releases go through
        // the latest one.
        maxNativeAdLoader = MaxNativeAdLoader(adsKey, context)

        maxNativeAdLoader?.setRevenueListener { adInfo ->
            adInfo?.let {
                val adBean = AdNetworkMapper.toAdInfo(adInfo)
                AdRevenueCalculator().handleTotalAdRevenue(adBean)

                val report = HashMap<String, String>()
                report["result_platform"] = adBean.getPlatform()
                report["display_type"] = "0"
                report["placement"] = logFromParam
                report["adValue"] = adBean.getAdValue()
                report["value"] = adBean.getAdValue()
                report["currencyCode"] = adBean.getCurrencyCode()
                report["precisionType"] = adBean.getPrecisionType()
                report["response_ad_id"] = adBean.getResponseId()
                AnalyticsAgent.getUserBehaviorService()
                    .onKVEvent(ContextHolder.getAppContext(), "Ad_Impression_Revenue", report)
            }
        }

        maxNativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, maxAd: MaxAd?) {
                super.onNativeAdLoaded(nativeAdView, maxAd)
                // 释放上一次加载的广告
                loadedMaxAd?.let {
                    maxNativeAdLoader?.destroy(it)
                }

                loadedMaxAd = maxAd

                adListener.onAdLoaded2(null, nativeAdView, maxAd)

                reportAdRequest("success")
                reportAdPlay()

            }

            override fun onNativeAdLoadFailed(s: String?, maxError: MaxError?) {
                super.onNativeAdLoadFailed(s, maxError)
                reportAdRequest("fail", maxError?.code)
                adListener.onAdFailed()
            }

            override fun onNativeAdClicked(maxAd: MaxAd?) {
                super.onNativeAdClicked(maxAd)
                reportAdClick()
            }
        })

        reportAdRequest("start")

        // The caller's factory builds the view that the MAX SDK fills, so the layout stays with
        // the caller.
        maxNativeAdLoader?.loadAd(createMaxAdView.invoke())
    }


    /**
     * Shared callback for both networks: onAdLoaded2 gets the AdMob NativeAd, or the MAX view and
     * ad, with null in the other network's slots.
     */
    interface NativeAdListener {
        fun onAdLoaded2(nativeAd: NativeAd?, nativeAdView: MaxNativeAdView?, maxAd: MaxAd?)
        fun onAdFailed()

    }


    /**
     * For clientId 3 the tag is UnifiedNativeAdClient3, used first to bind the key matrix and
     * then, in loadAdItem, to bind the client hash code.
     */
    fun loadNativeAd(clientId: Int, listener: NativeAdListener, createMaxAdView: () -> MaxNativeAdView) {
        val tag = "UnifiedNativeAdClient$clientId"
        bindAdKeys(tag, mixKeyEntities)
        loadAdItem(clientId, listener, createMaxAdView)
    }

    private fun loadAdItem(clientId: Int, adListener: NativeAdListener, createMaxAdView: () -> MaxNativeAdView) {
        val tag = "UnifiedNativeAdClient$clientId"
        bindClientHashCode(tag)

        // Nothing is loaded and the listener is never called when pickCurrentAd returns null or
        // the picked key is empty.
        pickCurrentAd()?.let { ad ->
            if (ad.key.isEmpty()) {
                return@let
            }

            // Code 9 selects MAX; code 2 and any other code go to AdMob, so an unknown code still
            // loads with its key.
            when (ad.code) {
                // admob
                2 -> {
                    loadAdmobNativeAd(ad.key, adListener)
                }
                // max
                9 -> {
                    loadMaxNativeAd(ad.key, adListener, createMaxAdView)
                }
                else -> {
                    loadAdmobNativeAd(ad.key, adListener)
                }
            }
        }
    }


    /**
     * The click, request and play events all carry fixed ad_source and ad_format values plus
     * logFromParam as from, whichever network served the ad.
     */
    private fun reportAdClick() {
        val report = HashMap<String, String>()
        report["ad_source"] = "admob"
        report["ad_format"] = "native"
        report["from"] = logFromParam
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getAppContext(), "Ad_Click_V1_0_8", report)
    }

    /**
     * errorCode is added only when given, as a string: a fail with code 3 yields errorCode=3,
     * while start and success leave it out.
     */
    private fun reportAdRequest(action: String, errorCode: Int? = null) {
        val report = HashMap<String, String>()

        report["ad_source"] = "admob"
        report["from"] = logFromParam
        report["ad_format"] = "native"
        report["action"] = action
        errorCode?.let {
            report["errorCode"] = errorCode.toString()
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getAppContext(), "Ad_Request_V1_0_8", report)
    }

    private fun reportAdPlay() {
        val memberStatusData = HashMap<String, String>(4)
        memberStatusData["ad_source"] = "admob"
        memberStatusData["ad_format"] = "native"
        memberStatusData["from"] = logFromParam
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getAppContext(), "Ad_Play_V1_0_8", memberStatusData)
    }

}
