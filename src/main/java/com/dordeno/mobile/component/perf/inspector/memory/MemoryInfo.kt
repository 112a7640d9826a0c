package com.dordeno.mobile.component.perf.inspector.memory

/**
 * The Java heap of the app at one moment: its limit and use in MB, and use / limit.
 */
data class MemoryInfo(val maxMemory: Double, val usedMemory: Double, val memoryUseRate: Double)
