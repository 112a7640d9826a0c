/*
 * Sends ad revenue events through the device service's key-value event call. Each report builds a
 * bundle holding the value and a USD currency, logs it, and flattens it into a string map before
 * sending. Nothing is sent when no device service is registered.
 */
package com.dordeno.vivashow.lib.ad.revenue

import android.os.Bundle
import androidx.core.os.bundleOf
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.selterel.mobile.log.AppLogger
import com.selterel.garvotia.module.service.IBaseDeviceClassService
import java.math.BigDecimal

object AdRevenueEventReporter {

    private const val EVENT_TOTAL_ADS_REVENUE_001 = "Total_Ads_Revenue_001"

    /**
     * Every bundle entry becomes a string. A Double is passed through BigDecimal of its own text,
     * so 1.5E-5 is sent as 0.000015 rather than in scientific notation.
     */
    private fun bundleToMap(bundle: Bundle): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            if (value is Double){
                map[key] = BigDecimal(value.toString()).toString()
            }else{
                map[key] = "$value"
            }
        }
        return map
    }

    fun reportTopPercentEvent(index: Int, threshold: Double): String {
        val data = bundleOf(
            "value" to threshold,
            "currency" to "USD",
        )
        // The index is the position of the crossed threshold in the threshold list. Index 0 maps
        // to Top50, and each next index is ten percent higher. Any index of 4 or more, or a
        // negative one, falls to Top10.
        val eventId = when (index) {
            0 -> "AdLTV_OneDay_Top50Percent"
            1 -> "AdLTV_OneDay_Top40Percent"
            2 -> "AdLTV_OneDay_Top30Percent"
            3 -> "AdLTV_OneDay_Top20Percent"
            else -> "AdLTV_OneDay_Top10Percent"
        }
        AppLogger.debug("onEvent [$eventId] = ${BigDecimal(threshold.toString())}")
        ModuleServiceMgr.getService(IBaseDeviceClassService::class.java)
            ?.onKVEvent(eventId, bundleToMap(data))
        // The event id is returned so the caller can collect which events fired.
        return eventId
    }

    /**
     * Reports any given value under the fixed total-revenue event id, with the same bundle shape
     * and flattening as the threshold events.
     */
    fun reportTotalAdsRevenue(value: Double) {
        val data = bundleOf(
            "value" to value,
            "currency" to "USD",
        )
        AppLogger.debug("onEvent [$EVENT_TOTAL_ADS_REVENUE_001] = ${BigDecimal(value.toString())}")
        ModuleServiceMgr.getService(IBaseDeviceClassService::class.java)
            ?.onKVEvent(EVENT_TOTAL_ADS_REVENUE_001, bundleToMap(data))
    }
}
