/*
 * Opens a private preferences file under one fixed name, so every caller in the process reads and
 * writes the same store.
 */
package com.dordeno.vivashow.lib.ad.strategy

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences file of the ad library (revenue sums and the like), apart from the app's own.
 */
object AdStrategyPreferences {
    private const val NAME = "ad_strategy_preferences"

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
}
