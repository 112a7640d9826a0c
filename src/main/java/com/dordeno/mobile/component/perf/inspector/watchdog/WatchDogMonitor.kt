/*
 * Something that a watchdog can run again and again, with the delay between runs.
 */
package com.dordeno.mobile.component.perf.inspector.watchdog

/**
 * What the WatchDog runs: the wait between two runs (ms) and the check to run.
 */
interface WatchDogMonitor {
    fun interval(): Long

    fun callback(): Runnable?
}
