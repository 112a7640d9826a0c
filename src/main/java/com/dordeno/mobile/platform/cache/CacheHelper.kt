/*
 * Wraps an Rx request so that repeated calls within a time window read a file instead of the
 * network. withCache defers the check to subscription time. read decodes the file with Gson,
 * through gzip when compress is set, and write stores each emitted value the same way. Writing and
 * reading one key therefore need the same compress flag.
 */
package com.dordeno.mobile.platform.cache

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.BaseResponse
import com.dordeno.mobile.platform.util.Md5Hex
import com.google.gson.Gson
import io.reactivex.Observable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Answers a request from a file cache (CacheModel): a cached answer younger than cacheTime is
 * given without asking the server; otherwise the request runs and its answer (a successful one,
 * for platform responses) is written to the cache, gzipped when the model says compress.
 */
object CacheHelper {

    @JvmStatic
    fun <T> withCache(request: Observable<T>, model: CacheModel<T>?): Observable<T> {
        if (model == null) {
            return request
        }
        // defer makes each subscription look at the file anew, so one returned Observable serves
        // from the cache once an earlier subscriber has filled it.
        return Observable.defer {
            val file = cacheFile(model)
            val cached = read(file, model)
            if (cached != null) Observable.just(cached) else request.doOnNext { write(file, model, it) }
        }
    }

    /** The cache file: under the model's cachePath, else the app's cache folder, named by the key's md5. */
    @JvmStatic
    fun cacheFile(model: CacheModel<*>): File {
        val dir = if (model.cachePath.isNotEmpty()) File(model.cachePath) else File(ApiClient.getContext().cacheDir, "platform_cache")
        return File(dir, Md5Hex.md5(model.cacheKey))
    }

    private fun <T> read(file: File, model: CacheModel<T>): T? {
        // cacheTime is in milliseconds and counted from the file's modification time. E.g. with
        // cacheTime 60000, a file written 30 s ago is read and one written 60 s ago is not; a
        // cacheTime of 0 or less never reads.
        if (!file.isFile || System.currentTimeMillis() - file.lastModified() >= model.cacheTime) {
            return null
        }
        return try {
            // A corrupt or unparsable file yields null, so the request runs and overwrites it.
            open(file.inputStream(), model.compress).reader().use { Gson().fromJson(it, model.clazz) }
        } catch (e: Exception) {
            null
        }
    }

    private fun <T> write(file: File, model: CacheModel<T>, value: T) {
        // Failed platform responses are kept out, so an error answer is never served from the
        // cache.
        if (value == null || (value is BaseResponse && !value.success)) {
            return
        }
        try {
            file.parentFile?.mkdirs()
            val out: OutputStream = if (model.compress) GZIPOutputStream(file.outputStream()) else file.outputStream()
            out.writer().use { Gson().toJson(value, it) }
        } catch (e: Exception) {
            // A failed write deletes the file, so no partial file remains to be read.
            file.delete()
        }
    }

    private fun open(input: InputStream, compress: Boolean): InputStream = if (compress) GZIPInputStream(input) else input
}
