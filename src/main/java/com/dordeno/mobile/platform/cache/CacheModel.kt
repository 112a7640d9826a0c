/*
 * Holds one cache entry's settings: key, target data class, storage path, lifetime, strategy and
 * compression flag.
 */
package com.dordeno.mobile.platform.cache

data class CacheModel<T> @JvmOverloads constructor(
    // 缓存key
    val cacheKey:String,

    //数据class
    val clazz:Class<T>,

    // 缓存路径
    val cachePath:String = "",

    //缓存时间, 默认30分钟
    val cacheTime:Long = 1000 * 60 * 30,

    //缓存策略
    val strategy:CacheStrategy = CacheStrategy.DEFAULT,

    //是否压缩
    val compress:Boolean = true,
)
