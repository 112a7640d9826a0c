/*
 * Measures the current Java heap from Runtime, in MB. Used memory is total minus free, and the
 * rate is used divided by max.
 */
package com.dordeno.mobile.component.perf.inspector.memory

/**
 * Measures the app's Java heap.
 */
object MemoryInfoProvider {
    private const val MB = 1024.0 * 1024.0

    @JvmStatic
    fun getMemoryInfo(): MemoryInfo {
        val runtime = Runtime.getRuntime()
        val max = runtime.maxMemory() / MB
        val used = (runtime.totalMemory() - runtime.freeMemory()) / MB
        // With a 512 MB max and 128 MB used, the rate is 0.25. A max of 0 gives a rate of 0
        // instead of a division by zero.
        return MemoryInfo(max, used, if (max > 0) used / max else 0.0)
    }
}
