/*
 * Top-level accessors for two lazily built executors. Five getters return the same cached pool,
 * and secondaryExecutor returns the single-thread one.
 */
package com.dordeno.vivashow.task

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's background pools: a cached pool for short jobs (start-up work, cache trims, deferred
 * privacy tasks) and a single thread for work that must run one job after another.
 */
private fun namedThreads(prefix: String): ThreadFactory {
    // Each factory has its own counter, so each pool numbers its threads from 1: viva-pool-1,
    // viva-pool-2 and so on.
    val count = AtomicInteger()
    return ThreadFactory { Thread(it, "$prefix-${count.incrementAndGet()}") }
}

private val cachedPool: ExecutorService by lazy { Executors.newCachedThreadPool(namedThreads("viva-pool")) }

/**
 * Created on the first secondaryExecutor call. Its one thread runs submitted tasks in the order
 * they were submitted.
 */
private val serialPool: ExecutorService by lazy { Executors.newSingleThreadExecutor(namedThreads("viva-serial")) }

fun getExecutor(): ExecutorService = cachedPool

fun getCachedExecutor(): ExecutorService = cachedPool

fun getThreadPool(): ExecutorService = cachedPool

fun getThreadPoolExecutor(): ExecutorService = cachedPool

fun defaultExecutor(): ExecutorService = cachedPool

fun secondaryExecutor(): ExecutorService = serialPool
