/*
 * Collects wall-clock timings for startup phases and arbitrary blocks into one shared in-memory
 * map, then flattens and empties it on request. The mark methods store the time since the shared
 * startTime. Some of them also move startTime to now, so the next mark covers only the following
 * phase. The measure methods time a block and store its duration under one key, or under a chain
 * of nested maps up to four levels deep. drainTimings turns that tree into strings and clears it,
 * so each timing is reported once.
 */
package com.dordeno.vivashow.utils

import java.util.concurrent.ConcurrentHashMap

object StatisticsUtils {
    val TAG = StatisticsUtils::class.java.simpleName
    var logFull = false

    @JvmStatic
    fun <T> logElapsed(logKey: String, run: () -> T): T {
        val start = System.currentTimeMillis()
        val result = run()
        val end = System.currentTimeMillis()
        if (logFull) {
            "$logKey start=$start"
        }
        "$logKey=${end - start}"
        if (logFull) {
            "$logKey end=$end"
        }
        return result
    }

    @JvmStatic
    fun logElapsedRun(logKey: String, run: Runnable) {
        val start = System.currentTimeMillis()
        run.run()
        val end = System.currentTimeMillis()
        if (logFull) {
            "$logKey start=$start"
        }
        "$logKey=${end - start}"
        if (logFull) {
            "$logKey end=$end"
        }
    }

    @JvmStatic
    fun markSuperAttachToAppAttachEnd() {
        // Stores the time since the previous base, then makes now the new base. For example,
        // markSuperAttach at 1000 and this call at 1150 store 150 and set startTime to 1150, so
        // markAppAttachToAppOnCreate then measures from 1150.
        startTime = recordElapsed("SuperAttach-AppAttachBaseContextEnd")
    }

    @JvmStatic
    fun markAllAppOnCreate() {
        // Does not move startTime, so later marks still measure from the same base.
        recordElapsed("all_AppOnCreate")
    }

    @JvmStatic
    fun markAppAttachToAppOnCreate() {
        startTime = recordElapsed("AppAttachBaseContextEnd-AppOnCreate")
    }

    @JvmStatic
    fun markMainOnCreate() {
        recordElapsed("MainOnCreate")
    }

    @JvmStatic
    fun markOnPushEvent() {
        recordElapsed("onPushEvent")
    }

    @JvmStatic
    fun markSplashOnCreate() {
        recordElapsed("SplashOnCreate")
    }

    @JvmStatic
    fun markSplashOnResumeEnd() {
        recordElapsed("onSplashOnResumeEnd")
    }

    @JvmStatic
    fun markSplashOnResumeStart() {
        recordElapsed("onSplashOnResumeStart")
    }

    @JvmStatic
    fun markSuperAttach() {
        startTime = recordElapsed("SuperAttach")
    }

    /**
     * Base for recordElapsed. While it is still 0, a mark stores the raw epoch milliseconds rather
     * than a duration.
     */
    var startTime = 0L
    /**
     * Values are either Long durations or nested ConcurrentHashMaps built by getOrCreateSubMap.
     */
    val timeMap by lazy { ConcurrentHashMap<String, Any>(20) }

    @Synchronized
    private fun recordElapsed(key: String): Long {
        val endTime = System.currentTimeMillis()
        // A repeated key overwrites the earlier value.
        timeMap[key] = endTime - startTime
        return endTime
    }

    @Synchronized
    fun <T> measureBlock(key: String, block: () -> T): T {
        val start = System.currentTimeMillis()
        val result = block()
        val elapsed = System.currentTimeMillis() - start
        timeMap[key] = elapsed
        return result
    }

    @Synchronized
    fun measureRun(key: String, run: Runnable) {
        val start = System.currentTimeMillis()
        run.run()
        val elapsed = System.currentTimeMillis() - start
        timeMap[key] = elapsed
    }

    @Synchronized
    fun measureRunNested2(key: String, key2: String, run: Runnable) {
        val start = System.currentTimeMillis()
        run.run()
        val elapsed = System.currentTimeMillis() - start
        val sub = getOrCreateSubMap(timeMap, key)
        sub[key2] = elapsed
    }

    @Synchronized
    fun measureRunNested3(key: String, key2: String, key3: String, run: Runnable) {
        val start = System.currentTimeMillis()
        run.run()
        val elapsed = System.currentTimeMillis() - start
        getOrCreateSubMap(getOrCreateSubMap(timeMap, key), key2)[key3] = elapsed
    }

    @Synchronized
    fun measureRunNested4(key: String, key2: String, key3: String, key4: String, run: Runnable) {
        val start = System.currentTimeMillis()
        run.run()
        val elapsed = System.currentTimeMillis() - start
        getOrCreateSubMap(
            getOrCreateSubMap(
                getOrCreateSubMap(timeMap, key),
                key2
            ), key3
        )[key4] = elapsed
    }

    private fun getOrCreateSubMap(
        map: ConcurrentHashMap<String, Any>,
        key: String
    ): ConcurrentHashMap<String, Any> {
        @Suppress("UNCHECKED_CAST")
        var sub = (map[key] as ConcurrentHashMap<String, Any>?)
        // This check and the put run under the object lock taken by every caller. If key already
        // holds a Long, for example from measureRun, the cast above throws ClassCastException.
        if (sub == null) {
            sub = ConcurrentHashMap()
            map[key] = sub
        }
        return sub
    }

    @Synchronized
    fun drainTimings(): HashMap<String, String> {
        val map = flattenTimeMap(timeMap)
        // Flattening and clearing happen under one lock, so no synchronized recorder can add an
        // entry between them and have it lost.
        timeMap.clear()
        return map
    }

    // 扁平化map为String
    private fun flattenTimeMap(
        map: ConcurrentHashMap<String, Any>,
        prefix: String = ""
    ): HashMap<String, String> {
        val result = HashMap<String, String>(map.size)
        for ((key, value) in map) {
            val valStr = when (value) {
                is ConcurrentHashMap<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    val subMap = value as ConcurrentHashMap<String, Any>
                    // Each level adds a tab to the prefix. For example, {a={b=5}} yields a mapped
                    // to "\nb=5\n", the single newline-led block the caller receives for a.
                    val subResult = flattenTimeMap(subMap, prefix + "\t")
                    val sb = StringBuilder("\n")
                    for ((subKey, subValue) in subResult) {
                        sb.append(prefix).append(subKey).append("=").append(subValue).append("\n")
                    }
                    sb.toString()
                }
                else -> value.toString()
            }
            result[key] = valStr
        }
        return result
    }

    /**
     * Not synchronized, unlike recordElapsed, which reads startTime.
     */
    fun resetStartTime() {
        startTime = System.currentTimeMillis()
    }
}
