/*
 * Processes attribution conversion data handed in as a key/value map. Every call records the map,
 * but only the first call, made while the dispatcher is Working, can match a TikTok install. A
 * match needs a non-"Organic" status and media source "bytedanceglobal_int"; a local test setting
 * can force both. On a match the code sets ORIGIN, posts an AttributionResult and starts a
 * background source report. ORIGIN is the state shared between the matching step and reportSource.
 * requestReport can start the report again later, once reportReady allows it.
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
import com.dordeno.mobile.platform.viva_setting.VivaSettingLoader
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.Volatile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Tiktok
 */
object MediaSourceTiktok {

    const val SOURCE_REPORT_KEY = "tiktok"
    const val TAG = "_MediaSourceTiktok"

    /**
     * The first handleAttribution call sets this, even when the map is null or the state is not
     * Working, so every later call only tracks the data and returns false.
     */
    private val runOnce = AtomicBoolean(false)

    @Volatile
    var ORIGIN: String? = null

    @JvmStatic
    fun handleAttribution(map: Map<String?, Any?>?): Boolean {
        SourceTracker.trackConversionData(map)
        if (!runOnce.getAndSet(true) && map != null) {
            val isTestMode: Boolean
            if (SourceDispatcher.workState == WorkState.Working) {
                try {
                    // Missing keys become empty strings. An empty status is not "Organic", so in
                    // that case only media_source decides the match.
                    var status = if (map["af_status"] != null) map["af_status"].toString() else ""
                    var media_source =
                        if (map["media_source"] != null) map["media_source"].toString() else ""
                    val campaign = if (map["campaign"] != null) map["campaign"].toString() else ""
                    val adset = if (map["af_adset"] != null) map["af_adset"].toString() else ""
                    val channel = if (map["af_channel"] != null) map["af_channel"].toString() else ""
                    val adname = if (map["af_ad"] != null) map["af_ad"].toString() else ""

                    // 本地测试trackCode模式
                    val vivaSettingModel = VivaSettingLoader.getSetting(ApiClient.getContext())
                    // Test mode is on when the local setting has a non-empty tikTok value. That
                    // same value becomes ORIGIN.
                    isTestMode =
                        vivaSettingModel?.mediaSource != null && !TextUtils.isEmpty(vivaSettingModel.mediaSource.tikTok)

                    if (isTestMode) {
                        // 模拟af_status和media_source，让逻辑向下继续走(并没有调用AF的接口)
                        status = "Non-organic"
                        media_source = "bytedanceglobal_int"
                    }

                    // Both comparisons ignore case. For example, status "non-organic" with
                    // media_source "BytedanceGlobal_Int" matches, but status "Organic" never does.
                    if (!"Organic".equals(status, true) && "bytedanceglobal_int".equals(media_source, true)) {
                        // Returns true without posting a result or tracking again, because a
                        // report is already under way.
                        if (SourceDispatcher.getInstance().reportState.isRequested()) {
                            return true
                        }
                        // Test mode takes the configured origin, otherwise the campaign data as JSON
                        try {
                            val json = JSONObject()
                            json.put("campaign", campaign)
                            json.put("adset", adset)
                            json.put("channel", channel)
                            json.put("adname", adname)
                            // Outside test mode ORIGIN becomes JSON such as
                            // {"campaign":"c1","adset":"a1","channel":"","adname":""}. If building
                            // it throws, ORIGIN keeps its previous value.
                            ORIGIN = if (isTestMode) vivaSettingModel!!.mediaSource.tikTok else json.toString()
                        } catch (e: Throwable) {
                        }

                        SourceTracker.track(true, From.Tiktok, ORIGIN)

                        val model = AttributionResult()
                        model.attribution = Attribution.TikTok
                        model.from = From.Tiktok
                        model.campaign = campaign
                        model.adset = adset
                        model.ad = adname
                        model.origin = ORIGIN
                        // This result carries the campaign fields. reportSource may post a second
                        // result that holds deep link config.
                        SourceDispatcher.getInstance().postResult(model)

                        // 打点
                        reportSource()
                        return true
                    }
                } catch (e: Throwable) {

                }
            }
        }
        return false
    }

    /**
     * Public entry for a later report attempt. It does nothing while ORIGIN is empty or
     * reportReady is false.
     */
    fun requestReport() {
        reportSource()
    }

    private fun reportSource() {
        if (!TextUtils.isEmpty(ORIGIN) && SourceDispatcher.reportReady.get()) {
            // 请求背景，标记激活请求
            GlobalScope.launch {
                // The requested flag is set before the network call, so it stays set even when the
                // report fails.
                SourceDispatcher.getInstance().reportState.setRequested(true)
                // ORIGIN is read again when the callback runs, not captured at launch.
                SourceReportClient.report(SOURCE_REPORT_KEY, ORIGIN).subscribe({ reportSourceResponse ->
                    SourceTracker.trackSourceReport(true, SOURCE_REPORT_KEY, ORIGIN, null)
                    // A result is posted only when the response includes deep link data. Otherwise
                    // success is just tracked.
                    if (reportSourceResponse?.data?.deepLinkResponse != null) {
                        val model = AttributionResult()
                        model.attribution = Attribution.TikTok
                        model.deepLinkConfigVO = reportSourceResponse.data.deepLinkResponse
                        model.from = From.Tiktok
                        model.origin = ORIGIN
                        SourceDispatcher.getInstance().postResult(model)
                    }
                }, {
                    // A failure is only tracked with its error. Nothing here retries.
                    SourceTracker.trackSourceReport(false, SOURCE_REPORT_KEY, ORIGIN, it)
                })
            }
        }
    }


}
