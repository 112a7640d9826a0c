/*
 * Measures how long the app took to start, as the time from when this object is built to the first
 * call to recordStartCost. A coroutine queued on the main thread at build time marks the start as
 * from the background if no cost has been recorded by the time it runs. getStartInfo reports both
 * values as strings.
 */
package com.dordeno.mobile.component.perf.inspector

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AppStarter() {
    private val startTime = System.currentTimeMillis()
    private var startCostMillis = 0L
    private var isStartedFromBackground = false

    init {
        MainScope().launch {
            // no start cost recorded by the time this runs: treat the start as coming from the background
            markStartedFromBackground()
        }
    }

    private fun markStartedFromBackground() {
        // A cost recorded before the queued coroutine runs keeps the start counted as a foreground
        // one.
        if (startCostMillis == 0L) {
            isStartedFromBackground = true
        }
    }

    fun getStartInfo(): HashMap<String, String> {
        return hashMapOf(
            "duration" to startCostMillis.toString(),
            "startFromBg" to isStartedFromBackground.toString()
        )
    }

    fun recordStartCost() {
        // Only the first nonzero measurement sticks: built at 1000 ms and called at 1350 ms gives
        // 350, and later calls return early.
        if (startCostMillis > 0) {
            return
        }
        startCostMillis = System.currentTimeMillis() - startTime
    }
}
