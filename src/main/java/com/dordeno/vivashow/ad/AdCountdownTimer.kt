/*
 * Runs a single 14-second countdown and calls the given AdFinishListener when it ends. Ticks are
 * ignored, and onDestroy cancels the countdown.
 */
package com.dordeno.vivashow.ad

import android.os.CountDownTimer

class AdCountdownTimer : CountTimeAdController {

    var countTime: CountDownTimer? = null

    override fun setCountTimeListener(countTimeListener: AdFinishListener) {
        // Cancels any earlier timer so that repeated calls never leave two listeners waiting.
        countTime?.cancel()
        countTime = object : CountDownTimer(14000L, 1000L) {
            override fun onFinish() {
                countTimeListener.onFinish()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    override fun onDestroy() {
        countTime?.cancel()
        countTime = null
    }
}
