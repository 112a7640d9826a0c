/*
 * Singleton that repeatedly runs a monitor's callback on a background coroutine: start loops
 * waiting the monitor's interval then firing the callback, and cancel sets a flag read before each
 * wait.
 */
package com.dordeno.mobile.component.perf.inspector.watchdog

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WatchDog private constructor() {
    companion object {
        private val lazyInstance = lazy { WatchDog() }

        val instance: WatchDog
            get() = lazyInstance.value
    }

    /**
     * 是否停止看门狗
     */
    private var needCancel = false

    /**
     * 待监听目标
     */
    private var monitor: WatchDogMonitor? = null

    private var job: Job? = null

    fun setMonitor(monitor: WatchDogMonitor) {
        this.monitor = monitor
    }

    /**
     * 停止看门狗
     */
    fun cancel() {
        // The flag is read only between passes, so a wait already in progress still ends in one
        // more callback.
        this.needCancel = true
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun start() {
        job?.cancel()
        needCancel = false
        job = GlobalScope.launch {
            while (!needCancel) {
                if (monitor == null) {
                    delay(500)
                    continue
                }
                val interval = monitor?.interval() ?: 500L
                delay(interval)
                // A child coroutine keeps a slow callback from delaying the next tick, and the
                // catch stops its failure from cancelling the loop.
                async {
                    try {
                        monitor?.callback()?.run()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // Cancels the coroutine's own scope, so callbacks still running are stopped too.
            this.cancel()
        }
    }
}
