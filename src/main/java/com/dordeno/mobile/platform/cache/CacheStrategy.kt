package com.dordeno.mobile.platform.cache

/**
 * How a cached answer is used (CacheHelper.withCache).
 */
enum class CacheStrategy {
    /** The cached answer while it is younger than the model's cacheTime; else the request, whose answer is kept. */
    DEFAULT,
}
