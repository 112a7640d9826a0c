/*
 * Extension helpers for logging, JSON conversion and blank-string checks. The three log functions
 * pass the receiver to AppLogger only when AppBuildFlags.reportedFlag or pendingFlag is set.
 */
package com.dordeno.vivashow.kotlinext

import com.google.gson.Gson
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.selterel.mobile.log.AppLogger

fun <T :Any> T.getClassName(): String {
    return this.javaClass.name
}

public fun <T> T?.logDebug(tag: String): Unit {
    if (AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) {
        AppLogger.debug(tag, this as String)
    }
}

public fun <T> T?.logWarn(tag: String): Unit {
    if (AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) {
        AppLogger.warn(tag, this as String)
    }
}

public fun <T> T?.logInfo(tag: String): Unit {
    if (AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) {
        AppLogger.info(tag, this as String)
    }
}

/**
 * Returns null for a null receiver, and also when Gson throws, after logging the exception
 * message.
 */
fun Any?.toJson(): String? {
    val gson = Gson()
    return this?.let {
        try {
            gson.toJson(it)
        } catch (e: Exception) {
            AppLogger.error(e.message)
            null
        }
    }
}

/**
 * Null or whitespace-only text falls back because isNotEmpty trims first, so "  ".orDefault("x")
 * returns "x".
 */
fun String?.orDefault(default: String): String = if (this.isNotEmpty()) this!! else default

fun String?.isNotEmpty() = if (this != null) this.trim().run{ length > 0 } else false
