/*
 * Keeps two running totals of ad impression revenue in micros, in memory and in shared
 * preferences. handleTotalAdRevenue starts a main-scope coroutine that feeds each impression into
 * the lifetime total and then into the daily total. The lifetime total is reported and reset once
 * it reaches the threshold. The daily total is cleared when its stored timestamp is not today,
 * then passed with its prior value to AdTopRevenueMgr. Zero fields are reloaded from preferences,
 * and all preference access runs on the IO dispatcher.
 */
package com.dordeno.vivashow.lib.ad.revenue

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.strategy.AdStrategyPreferences
import com.selterel.mobile.log.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdRevenueCalculator {

    private val SP_TAICHI_TROAS_CACHE = "TaichiTroasCache"

    /**
     * The threshold is in micros: 10000 / 1e6 means a report fires once 0.01 units build up.
     */
    private val MAX_TAICHI_TROAS_TOTAL: Long = 10000

    private var totalAdRevenue = 0L

    private val SP_TAICHI_ONEDAY_AD_REVENUE_CACHE = "TaichitCPAOnedayAdRevenueCache"

    private val SP_TAICHI_ONEDAY_TIME_CACHE = "TaichitCPAOnedayTimeCache"


    private var oneDayAdRevenue = 0L

    private var oneDayTimeMillis = 0L

    private suspend fun getAdRevenueCache(context: Context, spKey: String): Long = withContext(Dispatchers.IO) {
        AdStrategyPreferences.getSharedPreferences(context).getLong(spKey, 0L)
    }

    internal suspend fun handleTotalAdRevenueInternal(
        context: Context,
        adRevenueMicros: Long
    ): Long {

        if (adRevenueMicros <= 0L) {
            return totalAdRevenue
        }

        // Zero means the total is not loaded yet. After a reset, the reload reads the saved 0.
        if (totalAdRevenue == 0L) {
            totalAdRevenue = getAdRevenueCache(context, SP_TAICHI_TROAS_CACHE)
        }
        AppLogger.debug("pre total ad revenue = ${(totalAdRevenue / 1e6).toBigDecimal()}")
        totalAdRevenue += adRevenueMicros
        when {
            // For example, a cached 6000 plus 5000 gives 11000, so 0.011 is reported and 0 is
            // saved.
            totalAdRevenue >= MAX_TAICHI_TROAS_TOTAL -> {
                AdRevenueEventReporter.reportTotalAdsRevenue(totalAdRevenue / 1e6)
                totalAdRevenue = 0
            }

        }
        AppLogger.debug("after total ad revenue = ${(totalAdRevenue / 1e6).toBigDecimal()}")
        saveAdRevenueCache(context, SP_TAICHI_TROAS_CACHE to totalAdRevenue)
        return totalAdRevenue
    }

    internal suspend fun handleAdTopRevenueInternal(
        context: Context,
        adRevenueMicros: Long
    ): String? {

        if (adRevenueMicros <= 0L) {
            return null
        }

        // If nothing was stored, the timestamp loads as 0. isToday(0) is false, so the daily total
        // is cleared below.
        if (oneDayTimeMillis == 0L) {
            oneDayTimeMillis = getAdRevenueCache(context, SP_TAICHI_ONEDAY_TIME_CACHE)
        }
        if (DateUtils.isToday(oneDayTimeMillis).not()) {
            oneDayAdRevenue = 0L
            oneDayTimeMillis = 0L
            saveAdRevenueCache(context, SP_TAICHI_ONEDAY_AD_REVENUE_CACHE to 0L, SP_TAICHI_ONEDAY_TIME_CACHE to 0L)
        }
        if (oneDayAdRevenue == 0L) {
            oneDayAdRevenue = getAdRevenueCache(context, SP_TAICHI_ONEDAY_AD_REVENUE_CACHE)
        }

        // The pre-addition value lets AdTopRevenueMgr see what the daily total crossed on this
        // impression.
        val preAdRevenue = oneDayAdRevenue
        oneDayAdRevenue += adRevenueMicros
        // Refreshing the timestamp on each impression keeps the next call in the same day unless
        // the date changes.
        oneDayTimeMillis = System.currentTimeMillis()
        saveAdRevenueCache(context, SP_TAICHI_ONEDAY_AD_REVENUE_CACHE to oneDayAdRevenue, SP_TAICHI_ONEDAY_TIME_CACHE to oneDayTimeMillis)

        return AdTopRevenueMgr.handleAdTopRevenue(preAdRevenue, oneDayAdRevenue)
    }

    fun handleTotalAdRevenue(revenue: AdImpressionData?) {
        if (revenue == null) return
        // Both updates run in order in one new coroutine. Any throwable from either is caught and
        // dropped.
        MainScope().launch {
            val context = ContextHolder.getContext().applicationContext
            try {
                AppLogger.debug("ad impression revenue = ${revenue.getRevenueDescription()}")
                handleTotalAdRevenueInternal(context, revenue.getRevenueMicros())
                handleAdTopRevenueInternal(context, revenue.getRevenueMicros())
            } catch (t: Throwable) {
                // revenue tracking failures are ignored
            }
        }
    }

    /**
     * Only memory is cleared. The zero checks then reload the saved values on the next impression.
     */
    internal fun resetAdRevenueCache() {
        oneDayTimeMillis = 0L
        oneDayAdRevenue = 0L
        totalAdRevenue = 0L
    }

    @SuppressLint("ApplySharedPref")
    private suspend fun saveAdRevenueCache(context: Context, vararg pairs: Pair<String, Long>) = withContext(Dispatchers.IO) {
        val editor = AdStrategyPreferences.getSharedPreferences(context).edit()
        pairs.map { editor.putLong(it.first, it.second) }
        editor.commit()
    }

    /**
     * The daily total is left as is; only the day it belongs to changes.
     */
    internal suspend fun saveOneDayTimeMillis(context: Context, timeMillis: Long) {
        this.oneDayTimeMillis = timeMillis
        saveAdRevenueCache(context, SP_TAICHI_ONEDAY_TIME_CACHE to timeMillis)
    }
}
