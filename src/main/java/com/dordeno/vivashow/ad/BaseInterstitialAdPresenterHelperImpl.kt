/*
 * Decides whether and when to show a full-screen interstitial ad on a page, keeping per-page
 * counters in preferences under keys built from spKeyPrefixPageName. A subclass provides the key
 * prefix, the analytics "from" value, the ad key list and how to read its config; the base class
 * does the rest. The expected call order is: recordEnterPage when the page is entered, loadAd to
 * prefetch, shouldShowAd to check frequency rules, then showIfLoaded or showAd. Both the load and
 * show callbacks update the shared counters and send analytics events, and resetAdState detaches
 * the listeners and destroys the ad client.
 */
package com.dordeno.vivashow.ad

import android.app.Activity
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.privatra.vivashow.library.commonutils.PackageInfoUtil
import com.privatra.vivashow.library.commonutils.PrefUtils
import com.dordeno.vivashow.config.PageBackAdConfig
import com.dordeno.vivashow.lib.ad.AdClientProxy
import com.dordeno.vivashow.lib.ad.InterstitialAdClientProxy
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.lib.ad.Vendor
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dordeno.vivashow.utils.TimeUtils
import com.selterel.mobile.log.AppLogger

abstract class BaseInterstitialAdPresenterHelperImpl : AdPresenterHelper {

    abstract val spKeyPrefixPageName: String

    abstract val logFromParamValue: String

    abstract val adMobKeyListStr: String

    /**
     * Key names are built lazily so that the subclass-provided spKeyPrefixPageName is read after
     * the subclass is initialized; an abstract property read during the base constructor would not
     * yet hold the override's value.
     */
    private val lastShowAdTimeSpKey by lazy {
        "SP_KEY_" + spKeyPrefixPageName + "_LAST_SHOW_AD_TIME"
    }
    private val showAdCountSpKey by lazy {
        "SP_KEY_" + spKeyPrefixPageName + "_SHOW_AD_COUNT"
    }
    private val lastEnterPageTimeSpKey by lazy {
        "SP_KEY_" + spKeyPrefixPageName + "_LAST_ENTER_PAGE_TIME"
    }
    private val oneDayEnterPageCountSpKey by lazy {
        "SP_KEY_" + spKeyPrefixPageName + "_ENTER_PAGE_COUNT"
    }

    private var isAdPlaying = false
    /**
     * A value of -1 means the count has not yet been loaded from preferences; shouldShowAd loads
     * it on first use through restoreAdShowState.
     */
    private var adShowCount = -1
    private var lastShowAdTime: Long = -1
    private var oneDayEnterPageCount = 0
    private var lastEnterPageTime: Long = -1
    /**
     * Set by recordEnterPage and read by isPageStayTimeEnough to measure how long the user has
     * been on the page.
     */
    private var pageStayBeginTime: Long = -1

    private fun restoreAdShowState() {
        lastShowAdTime = PrefUtils.getLong(
            ContextHolder.getContext(),
            lastShowAdTimeSpKey, 0
        )
        // TimeUtils.isToday decides whether the last show still counts toward the current
        // window. If it does not, the stored count is dropped and counting restarts at 0, so the
        // cap in shouldShowAd applies per window.
        adShowCount = if (TimeUtils.isToday(lastShowAdTime)) {
            PrefUtils.getInt(ContextHolder.getContext(), showAdCountSpKey, 0)
        } else {
            PrefUtils.remove(ContextHolder.getContext(), showAdCountSpKey)
            0
        }
    }

    private fun isNewUserProtected(newUserHour: Int): Boolean {
        val installTime =
            PackageInfoUtil.getFirstInstallTime(ContextHolder.getContext(), ContextHolder.getContext().packageName)
        // True while the app was installed less than newUserHour hours ago; shouldShowAd then
        // declines.
        return TimeUtils.isOlderThanHours(installTime, newUserHour).not()
    }

    /**
     * Clears only the in-memory values; the stored daily entry count stays, and the next
     * recordEnterPage reloads it if the last entry was today.
     */
    fun resetEnterPageState() {
        oneDayEnterPageCount = 0
        pageStayBeginTime = -1
    }

    /**
     * Detaches both listeners before destroying the client, so callbacks from the torn-down ad no
     * longer reach this helper or the caller.
     */
    fun resetAdState() {
        resetEnterPageState()
        adClientProxy.setAdListener(null)
        adClientProxy.setEventListener(null)
        destroy()
    }

    /**
     * Resolved once per instance; if the subclass cannot parse a config and returns null, the
     * default PageBackAdConfig applies.
     */
    private val adConfig by lazy {
        val config = AdConfigHolder.getConfig()
        parsePageBackAdConfig(config) ?: PageBackAdConfig()
    }

    abstract fun parsePageBackAdConfig(adConfigCall: AdAllConfig?): PageBackAdConfig?

    fun showAd(activity: Activity?, listener: AdLifecycleCallback?): Boolean {
        adClientProxy.setEventListener(object : AdLifecycleCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                listener?.onAdClicked()
                val trackEventInfo = HashMap<String, String>(4)
                trackEventInfo["ad_source"] = adConfig.adChannelForUserBehavior
                trackEventInfo["ad_format"] = "Interstitial"
                trackEventInfo["from"] = logFromParamValue
                AnalyticsAgent.getUserBehaviorService().onKVEvent(
                    ContextHolder.getContext(),
                    "Ad_Click_V1_0_8", trackEventInfo
                )
            }

            override fun onAdClosed() {
                super.onAdClosed()
                isAdPlaying = false
                listener?.onAdClosed()
            }

            // Each impression raises the count and stamps the show time in both memory and
            // preferences, so the cap in shouldShowAd and the day check in restoreAdShowState use
            // the latest values.
            override fun onAdShown() {
                super.onAdShown()
                isAdPlaying = true
                PrefUtils.putInt(
                    ContextHolder.getContext(),
                    showAdCountSpKey, ++adShowCount
                )
                PrefUtils.putLong(
                    ContextHolder.getContext(),
                    lastShowAdTimeSpKey,
                    System.currentTimeMillis().also { lastShowAdTime = it }
                )
                val trackEventInfo = HashMap<String, String>(4)
                trackEventInfo["ad_source"] = adConfig.adChannelForUserBehavior
                trackEventInfo["ad_format"] = "Interstitial"
                trackEventInfo["from"] = logFromParamValue
                AnalyticsAgent.getUserBehaviorService().onKVEvent(
                    ContextHolder.getContext(),
                    "Ad_Play_V1_0_8", trackEventInfo
                )
                listener?.onAdShown()
                AdPlayRecorder.record()
            }
        })
        adClientProxy.showAd2(activity)
        return true
    }

    /**
     * Built on first use with the ADMOB vendor. Debug and test builds pass a fixed ad id string to
     * getAdmobKeyList in place of adMobKeyListStr.
     */
    private val adClientProxy: AdClientProxy by lazy {
        val proxy = InterstitialAdClientProxy(ContextHolder.getContext(), Vendor.ADMOB) // default to use admob
        proxy.setAdIdList(
            spKeyPrefixPageName,
            adConfig.getAdmobKeyList(
                if (AppBuildFlags.IS_DEBUG || AppBuildFlags.TEST_BUILD) {
                    "ca-app-pub-3940256099942544/8691691433"
                } else {
                    adMobKeyListStr
                }
            )
        )
        proxy
    }

    override fun destroy() {
        adClientProxy.onDestroy()
    }

    override fun isPlaying(): Boolean {
        return isAdPlaying
    }

    /**
     * Returns true only if an ad is already loaded and the minimum page stay time has passed;
     * otherwise nothing is shown and false comes back.
     */
    override fun showIfLoaded(activity: Activity?, listener: AdLifecycleCallback?): Boolean {
        if (adClientProxy.isAdLoaded()) {
            if (!isPageStayTimeEnough) {
                AppLogger.log("PageBackAdConfig shouldShowAd", "check stay time out")
                return false
            }
            showAd(activity, listener)
            return true
        }
        return false
    }

    /**
     * The checks run in a fixed order and the first one that fails returns false: config open,
     * new-user protection, daily entry threshold, daily show cap, and finally the global
     * AdStateManager showing flag. Example: with getStartFromN() of 3, the first and second
     * entries of the day decline and the third passes this step.
     */
    override fun shouldShowAd(): Boolean {
        if (!adConfig.isOpen()) {
            AppLogger.log("PageBackAdConfig shouldShowAd", "open is close")
            return false
        }
        if (isNewUserProtected(adConfig.getHourNewUserProtection())) {
            AppLogger.log("PageBackAdConfig shouldShowAd", "new user protect")
            return false
        }
        if (oneDayEnterPageCount < adConfig.getStartFromN()) {
            AppLogger.log("PageBackAdConfig shouldShowAd", "enter page count min")
            return false
        }
        // Stored counts are loaded only here, after the cheaper checks pass, so a page that never
        // reaches this point never reads them.
        if (adShowCount == -1) {
            restoreAdShowState()
        }
        // Example: with getMaxAdDisplayed() of 2 and two shows already recorded in the current
        // window, 2 >= 2 blocks a third.
        if (adShowCount >= adConfig.getMaxAdDisplayed()) {
            AppLogger.log("PageBackAdConfig shouldShowAd", "show count max")
            return false
        }
        if (AdStateManager.getInstance().isAdShowing()) {
            return false
        }
        return true
    }

    override fun isAdLoaded(): Boolean {
        return adClientProxy.isAdLoaded()
    }

    /**
     * If a request is already in flight or an ad is ready, the caller gets onAdLoaded(null) at
     * once and no new request or analytics event is sent.
     */
    override fun loadAd(activity: Activity?, listener: AdLoadedListener?) {
        if (adClientProxy.isLoading() || adClientProxy.isAdLoaded()) {
            listener?.onAdLoaded(null)
            return
        }
        val trackEventInfo = HashMap<String, String>()
        trackEventInfo["ad_source"] = adConfig.adChannelForUserBehavior
        trackEventInfo["from"] = logFromParamValue
        trackEventInfo["ad_format"] = "Interstitial"
        trackEventInfo["action"] = "start"
        AnalyticsAgent.getUserBehaviorService()
            .onKVEvent(
                ContextHolder.getContext(),
                "Ad_Request_V1_0_8", trackEventInfo
            )
        // Captured here so the success and error reports can measure load duration from the moment
        // the request started.
        val startTime = System.currentTimeMillis()
        // Replaces any earlier load listener, so only the caller of the latest loadAd receives the
        // results.
        adClientProxy.setAdListener(object : AdLoadedListener {
            override fun onAdLoaded(item: AdItem?) {
                listener?.onAdLoaded(item)
                val trackEventInfo = HashMap<String, String>()
                trackEventInfo["from"] = logFromParamValue
                trackEventInfo["ad_format"] = "Interstitial"
                trackEventInfo["action"] = "success"
                AdEventReporter.report(trackEventInfo, item, startTime, true)
            }

            override fun onAdFailedToLoad(code: Int) {
                listener?.onAdFailedToLoad(code)
            }

            override fun onAdLoadError(errorCodeList: String?) {
                super.onAdLoadError(errorCodeList)
                val trackEventInfo = HashMap<String, String>()
                trackEventInfo["ad_source"] = adConfig.adChannelForUserBehavior
                trackEventInfo["from"] = logFromParamValue
                trackEventInfo["ad_format"] = "Interstitial"
                trackEventInfo["action"] = "failed"
                trackEventInfo["errorCode"] = errorCodeList.toString()
                AdEventReporter.report(trackEventInfo, null, startTime, true)
            }

            // Nothing is reported when the impression data is null. The same revenue value goes
            // under both "adValue" and "value".
            override fun onAdImpressionRevenue(impressionRevenue: AdImpressionData?) {
                val trackEventInfo = HashMap<String, String>()
                if (impressionRevenue != null) {
                    trackEventInfo["result_platform"] = impressionRevenue.getResultPlatform()
                    trackEventInfo["display_type"] = "2"
                    trackEventInfo["placement"] = logFromParamValue
                    trackEventInfo["adValue"] = impressionRevenue.getValue()
                    trackEventInfo["value"] = impressionRevenue.getValue()
                    trackEventInfo["currencyCode"] = impressionRevenue.getCurrencyCode()
                    trackEventInfo["precisionType"] = impressionRevenue.getPrecisionType()
                    trackEventInfo["response_ad_id"] = impressionRevenue.getResponseAdId()
                    // Only the "gallery_back" placement adds the template id and trace id from
                    // AdTemplateHolder.
                    if ("gallery_back" == logFromParamValue) {
                        trackEventInfo["template_id"] = AdTemplateHolder.templateId
                        trackEventInfo["traceId"] = AdTemplateHolder.traceId
                    }
                    AnalyticsAgent.getUserBehaviorService()
                        .onKVEvent(
                            ContextHolder.getContext(),
                            "Ad_Impression_Revenue", trackEventInfo
                        )
                }
            }
        })
        adClientProxy.loadAd2(activity)
    }

    /**
     * 已过看广告的最低停留时间
     */
    private val isPageStayTimeEnough: Boolean
        get() {
            val pageStayTimeForAd = adConfig.getPageStayTimeForAdMillis()
            AppLogger.log("PageBackAdConfig shouldShowAd", "config timeout $pageStayTimeForAd")
            val tempPageStayTime = System.currentTimeMillis() - pageStayBeginTime
            AppLogger.log("PageBackAdConfig shouldShowAd", "tempPageStayTime $tempPageStayTime")
            // A configured stay time of zero or less turns the check off. Example: with 5000 ms
            // configured and 3000 ms spent on the page, 3000 < 5000 gives false; after 6000 ms it
            // gives true.
            return !(pageStayTimeForAd > 0 && tempPageStayTime < pageStayTimeForAd)
        }

    /**
     * Does nothing while the config is closed, which leaves the entry count at 0.
     */
    fun recordEnterPage() {
        if (!adConfig.isOpen()) {
            return
        }
        lastEnterPageTime = PrefUtils.getLong(
            ContextHolder.getContext(),
            lastEnterPageTimeSpKey, 0
        )
        // Continues today's stored count or starts over for a new day. Example: two entries
        // yesterday and this is the first today, so the stored value is dropped and the count
        // becomes 1.
        oneDayEnterPageCount = if (TimeUtils.isToday(lastEnterPageTime)) {
            PrefUtils.getInt(
                ContextHolder.getContext(),
                oneDayEnterPageCountSpKey, 0
            )
        } else {
            PrefUtils.remove(
                ContextHolder.getContext(),
                oneDayEnterPageCountSpKey
            )
            0
        }
        ++oneDayEnterPageCount
        PrefUtils.putInt(
            ContextHolder.getContext(),
            oneDayEnterPageCountSpKey, oneDayEnterPageCount
        )
        // One timestamp serves as both the start of the stay timer and the stored last-entry time
        // that the next call uses for its day check.
        pageStayBeginTime = System.currentTimeMillis()
        PrefUtils.putLong(
            ContextHolder.getContext(),
            lastEnterPageTimeSpKey, pageStayBeginTime
        )
    }

}
