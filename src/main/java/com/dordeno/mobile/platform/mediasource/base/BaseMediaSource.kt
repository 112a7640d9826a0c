/*
 * A base class for attribution sources that ask a server. Subclasses override the empty hooks.
 * retry and retryDelayed post back to request and pushAttribution on one main-thread Handler
 * shared by every source, so retried asks run on the main thread.
 */
package com.dordeno.mobile.platform.mediasource.base

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * One install-attribution source that asks a server: it starts (init or requestIfEnabled), asks
 * (request or pushAttribution) and retries a failed ask after a pause.
 */
open class BaseMediaSource(val context: Context) {
    private val createTime = System.currentTimeMillis()
    private var retries = 0

    /** Where the source is (a source's own code; 20 = asking). */
    @Volatile
    var status = 0
        private set

    open fun init() {
    }

    open fun requestIfEnabled() {
    }

    open fun request() {
    }

    open fun pushAttribution() {
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    /** Asks again after a pause that grows with each try, at most MAX_RETRIES times. */
    fun retry() {
        // retries counts posted retries and is never reset. The first three calls wait 2000, 4000
        // and 6000 ms, and later calls do nothing.
        if (retries >= MAX_RETRIES) {
            return
        }
        retries++
        handler.postDelayed({ request() }, 2000L * retries)
    }

    /** Pushes the attribution again after delayMillis. */
    fun retryDelayed(delayMillis: Long) {
        handler.postDelayed({ pushAttribution() }, delayMillis)
    }

    /** Milliseconds since the source was made. */
    fun costTime(): Long = System.currentTimeMillis() - createTime

    companion object {
        const val MAX_RETRIES = 3
        private val handler by lazy { Handler(Looper.getMainLooper()) }
    }
}
