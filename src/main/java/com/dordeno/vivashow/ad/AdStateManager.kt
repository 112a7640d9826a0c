/*
 * A process-wide flag behind one eagerly created instance. Volatile makes a value set on one
 * thread visible to reads on other threads.
 */
package com.dordeno.vivashow.ad

/**
 * Whether a full-screen ad is on screen now, so that a second one is not started over it.
 */
class AdStateManager private constructor() {
    @Volatile
    private var adShowing = false

    fun isAdShowing(): Boolean = adShowing

    fun setAdShowing(showing: Boolean) {
        adShowing = showing
    }

    companion object {
        private val instance = AdStateManager()

        @JvmStatic
        fun getInstance(): AdStateManager = instance
    }
}
