/*
 * Detects when daily ad revenue, held in millionths of a dollar, crosses dollar thresholds between
 * two readings, and reports one event per crossed threshold. Thresholds come from a remote config
 * string or from a per-country table. They are loaded on the first call that needs them and cached
 * in this object. The call returns the ids of the events that fired.
 */
package com.dordeno.vivashow.lib.ad.revenue

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.selterel.mobile.log.AppLogger
import com.selterel.garvotia.module.service.IBaseDeviceClassService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.math.BigDecimal

object AdTopRevenueMgr {

    /**
     * 远程配置 json 中阈值数组对应的 key
     * EG: [1.2, 2.3, 3.4, 4.5, 5.6]
     */
    private const val CONFIG_KEY_THRESHOLD = "AdLTV_OneDay_TopXXXPercent"

    /**
     * 单日广告收入阈值（美元），首次使用时解析并缓存
     */
    private var adsLTVThreshold: List<Double>? = null

    /**
     * A threshold counts as crossed only when the previous value lay below it and the current
     * value reaches it.
     */
    suspend fun handleAdTopRevenue(previousAdsLTV: Long, currentAdsLTV: Long): String? {
        // Loading repeats on every call while the cache stays null. That happens when parsing
        // throws or when the table lookup finds no entry.
        if (adsLTVThreshold == null) {
            // debug 与 release 读取不同的远程配置 key
            val deviceService =
                ModuleServiceMgr.getService(IBaseDeviceClassService::class.java)
            var strConfig: String? = null
            val key: String = if (!AppBuildFlags.pendingFlag && !AppBuildFlags.reportedFlag) {
                "RELEASE_AD_ONEDAY_TOPREVENUE_CONFIG"
            } else {
                "debug_ad_oneday_toprevenue_config"
            }
            // With no device service the config string is null, so parsing falls back to the table
            // lookup.
            strConfig = deviceService?.getRemoteString(key)
            try {
                adsLTVThreshold = parseAdsLTVThreshold(strConfig)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // These dollar values are only used for logging; the comparisons below use the raw micro
        // values.
        val previousRevenueDollar = previousAdsLTV * 1.0 / 1_000_000.0
        val currentRevenueDollar = currentAdsLTV * 1.0 / 1_000_000.0
        AppLogger.debug("previousAdsLTV = ${BigDecimal(previousRevenueDollar.toString())}")
        AppLogger.debug("currentAdsLTV = ${BigDecimal(currentRevenueDollar.toString())}")
        val uMengEvents = mutableListOf<String>()
        adsLTVThreshold?.forEachIndexed { index, threshold ->
            // 阈值（美元）换算为与 LTV 相同的百万分之一单位
            val dollar = threshold * 1_000_000L
            // Example: threshold 1.2 becomes 1,200,000. With previous 1,100,000 and current
            // 1,250,000, index 0 fires AdLTV_OneDay_Top50Percent. If previous was already
            // 1,200,000, nothing fires.
            if (previousAdsLTV < dollar && currentAdsLTV >= dollar) {
                uMengEvents.add(AdRevenueEventReporter.reportTopPercentEvent(index, threshold))
            }
        }
        // Several crossings in one call are returned as a JSON array, such as
        // ["AdLTV_OneDay_Top50Percent","AdLTV_OneDay_Top40Percent"].
        return when {
            uMengEvents.size == 0 -> null
            uMengEvents.size == 1 -> uMengEvents[0]
            else -> Gson().toJson(uMengEvents)
        }
    }


    /**
     * 优先使用配置 json 中的阈值，否则按国家（中东地区统一为 EASTERN）取默认阈值
     */
    private suspend fun parseAdsLTVThreshold(strConfigJson: String?): List<Double>? =
        withContext(Dispatchers.IO) {
            // A null or empty config, or an object without the key, falls through to the table.
            // Malformed JSON throws here and is caught by the caller, which leaves the cache null.
            if (!strConfigJson.isNullOrEmpty()) {
                val json = JSONObject(strConfigJson)
                if (json.has(CONFIG_KEY_THRESHOLD)) {
                    // getString returns the array's JSON text, which Gson then parses into a list
                    // of Doubles.
                    val thresholdString = json.getString(CONFIG_KEY_THRESHOLD)
                    val typeToken = object : TypeToken<List<Double>>() {}
                    val type = typeToken.type
                    return@withContext Gson().fromJson<List<Double>>(thresholdString, type)
                }
            }
            val strCountryCode =
                ModuleServiceMgr.getService(IBaseDeviceClassService::class.java)?.countryCode
            val isMiddleEast =
                ModuleServiceMgr.getService(IBaseDeviceClassService::class.java)?.isMiddleEastern
            // A Middle Eastern device uses the EASTERN entry whatever its country. Otherwise the
            // country code is the key, and a missing entry yields null.
            return@withContext AdLtvThresholdTable.instance.thresholds[if (isMiddleEast == true) "EASTERN" else strCountryCode]
        }

}
