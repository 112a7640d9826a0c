/*
 * Turns the first link-properties JSON into a TikTok attribution and reports it to the backend.
 * handleLinkProperties tracks every call, but only the first call goes further. It reads the
 * partner, campaign, ad set, channel and ad names, keeps only TikTok partners (or any partner in
 * test mode), fills ORIGIN, posts an AttributionResult and calls sendSourceReport.
 * sendSourceReport depends on ORIGIN being set first, and its reply may post a second result that
 * carries the deep-link config.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.text.TextUtils
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.mediasource.SourceDispatcher
import com.dordeno.mobile.platform.mediasource.WorkState
import com.dordeno.mobile.platform.mediasource.api.SourceReportClient
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.mediasource.ub.SourceTracker
import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse
import com.dordeno.mobile.platform.viva_setting.VivaSettingLoader
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Desc：TikTok 媒体来源
 */
internal object MediaSourceB {

    const val TAG = "MediaSourceB"
    /**
     * Key sent with the source report and used when tracking its outcome.
     */
    const val SOURCE_REPORT_KEY = "tiktokB"

    // 只处理第一次获取到的来源信息
    private val runOnce =
        AtomicBoolean(false)
    const val TIKTOK_AD_NAME = "TikTok For Business"
    const val TIKTOK_AD_NAME_2 = "a_tiktok_ads"
    /**
     * Raw origin string for the report: either the JSON of the campaign fields or the test-mode
     * setting value. It is volatile because the report coroutine reads it again.
     */
    @Volatile
    var ORIGIN: String? = null

    @JvmStatic
    fun handleLinkProperties(linkProperties: JSONObject) {
        SourceTracker.trackLinkProperties(linkProperties)
        // getAndSet flips the flag before the work-state check, so a first call that arrives while
        // the dispatcher isn't Working still uses up the single chance.
        if (runOnce.getAndSet(true)) {
            return
        }
        if (SourceDispatcher.workState != WorkState.Working) {
            return
        }

        try {
            var adPartnerName = ""
            // The partner name falls back to the $3p key only when this key is missing or empty;
            // for example, a $3p value of a_tiktok_ads ends up accepted as TikTok.
            if (linkProperties.has("~advertising_partner_name")) {
                adPartnerName = linkProperties.getString("~advertising_partner_name")
            }

            if (TextUtils.isEmpty(adPartnerName)) {
                if (linkProperties.has("$3p")) {
                    adPartnerName = linkProperties.getString("$3p")
                }
            }

            val campaign: String = if (linkProperties.has("~campaign")) {
                linkProperties.getString("~campaign")
            } else {
                ""
            }
            val adSet: String = if (linkProperties.has("~ad_set_name")) {
                linkProperties.getString("~ad_set_name")
            } else {
                ""
            }
            val channel: String = if (linkProperties.has("~channel")) {
                linkProperties.getString("~channel")
            } else {
                ""
            }
            var ad: String = if (linkProperties.has("~ad_name")) {
                linkProperties.getString("~ad_name")
            } else {
                ""
            }
            // An empty or missing ~ad_name falls back to ~creative_name, and then to an empty
            // string.
            if (TextUtils.isEmpty(ad)) {
                ad = if (linkProperties.has("~creative_name")) {
                    linkProperties.getString("~creative_name")
                } else {
                    ""
                }
            }

            val settingModel = VivaSettingLoader.getSetting(ApiClient.getContext())
            // Test mode is on when the saved setting has a non-empty tikTok value under
            // mediaSource. It forces the partner check to pass and replaces ORIGIN below.
            val isTestMode: Boolean =
                settingModel?.mediaSource != null && !TextUtils.isEmpty(settingModel.mediaSource?.tikTok)

            if (isTestMode) {
                adPartnerName = TIKTOK_AD_NAME
            }

            // The match is case-insensitive, so tiktok for business also passes; any other partner
            // ends handling with nothing posted.
            if (!adPartnerName.equals(TIKTOK_AD_NAME, ignoreCase = true)
                && !adPartnerName.equals(TIKTOK_AD_NAME_2, ignoreCase = true)
            ) {
                return
            }

            // Once sendSourceReport has stored the reported flag, handling stops here, before
            // ORIGIN is filled or any result is posted.
            if (SourceDispatcher.getInstance().preferences.isTiktokReported()) return

            try {
                val `object` = JSONObject()
                `object`.put("campaign", campaign)
                `object`.put("adset", adSet)
                `object`.put("channel", channel)
                `object`.put("adname", ad)
                // If building the JSON throws, the empty catch leaves ORIGIN with whatever it held
                // before, which is null on a first run.
                ORIGIN = if (isTestMode) {
                    settingModel!!.mediaSource!!.tikTok
                } else {
                    `object`.toString()
                }
            } catch (throwable: Throwable) {
            }
            val from = From.Tiktok
            SourceTracker.track(true, from, ORIGIN)
            val result = AttributionResult()
            result.attribution = Attribution.TikTok
            result.from = from
            result.campaign = campaign
            result.adset = adSet
            result.ad = ad
            result.origin = ORIGIN
            // The result goes to the dispatcher before the report is sent, so the attribution does
            // not wait on the network.
            SourceDispatcher.getInstance().postResult(result)
            sendSourceReport()
        } catch (e: Exception) {
        }
    }

    /**
     * Public way to resend the stored ORIGIN; it does nothing while ORIGIN is null or empty.
     */
    fun reportSource() {
        sendSourceReport()
    }

    fun sendSourceReport() {
        if (!TextUtils.isEmpty(ORIGIN)) {
            // Both a non-empty ORIGIN and the dispatcher's reportEnabled flag are required;
            // otherwise nothing is sent or tracked.
            if (SourceDispatcher.reportEnabled.get()) {
                GlobalScope.launch {
                    // The reported flag is written before the request is made, whatever the
                    // outcome of the request.
                    SourceDispatcher.getInstance().preferences.setTiktokReported(true)
                    SourceReportClient.report(SOURCE_REPORT_KEY, ORIGIN)
                        .subscribe(
                            { reportSourceResponse: ReportSourceResponse? ->
                                SourceTracker.trackSourceReport(
                                    true,
                                    SOURCE_REPORT_KEY,
                                    ORIGIN,
                                    null
                                )
                                var deepLinkConfigVO: DeepLinkConfigVO? = null
                                if (reportSourceResponse != null && reportSourceResponse.data != null) {
                                    deepLinkConfigVO = reportSourceResponse.data!!.deepLinkResponse
                                }
                                // Only a reply whose data holds a deepLinkResponse posts a second
                                // TikTok result, which carries that config and ORIGIN but no
                                // campaign, ad set or ad.
                                if (deepLinkConfigVO != null) {
                                    val attributionResult =
                                        AttributionResult()
                                    attributionResult.attribution =
                                        Attribution.TikTok
                                    attributionResult.deepLinkConfigVO =
                                        deepLinkConfigVO
                                    attributionResult.from = From.Tiktok
                                    attributionResult.origin = ORIGIN
                                    SourceDispatcher.getInstance()
                                        .postResult(attributionResult)
                                }
                            }
                        ) { throwable: Throwable ->
                            SourceTracker.trackSourceReport(
                                false,
                                SOURCE_REPORT_KEY,
                                ORIGIN,
                                throwable
                            )
                        }
                }
            }
        }
    }
}
