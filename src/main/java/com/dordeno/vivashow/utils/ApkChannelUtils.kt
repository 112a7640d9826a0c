/*
 * Copies the installed APK into the external cache and stores a string in its zip comment, and
 * reads such a string back from the installed APK. The async entry runs the copy on an IO thread
 * and emits the cache path on the main thread, and the comment is written only when a fresh copy
 * is made. The comment body is the UTF-8 text followed by its 2-byte little-endian length, so the
 * reader finds it by walking back from the file's end without parsing the zip.
 */
package com.dordeno.vivashow.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.privatra.jallarix.common.FileUtils
import com.selterel.mobile.log.AppLogger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.zip.ZipFile

object ApkChannelUtils {

    /**
     * 异步把已安装的apk复制到外部缓存目录, 复制成功后把 info 写入 apk 的 zip 注释
     *
     * @param context
     * @param info 写入注释的内容
     * @param apkName 缓存文件名
     */
    fun copyApkToCacheAsync(context: Context, info: String, apkName: String): Flowable<String> {
        // 源APK路径
        val apkPath = context.packageManager.getPackageInfo(
            context.packageName, 0
        ).applicationInfo!!.sourceDir
        // The package lookup above runs on the caller's thread; only the copy moves to the IO
        // scheduler below.
        AppLogger.info("apkPath ==== ", apkPath)
        return Flowable.just(apkPath)
            .subscribeOn(Schedulers.io())
            .map(Function<String, String> { apkPath1: String ->
                copyApkToCache(context, apkName, info, apkPath1)
            }).observeOn(AndroidSchedulers.mainThread())
    }

    private fun copyApkToCache(context: Context, apkName: String, info: String, apkPath: String): String {
        // An existing file under this name is returned as is, so its comment is never rewritten
        // and a changed info has no effect on it.
        val apkCachePath = context.externalCacheDir!!.absolutePath + "/" + apkName
        val file = File(apkCachePath)
        // 缓存中已有时直接返回, 否则复制; 复制失败返回空串
        if (!file.exists()) {
            if (FileUtils.copyFile(apkPath, apkCachePath)) {
                // Empty info leaves the fresh copy without a comment.
                if (!TextUtils.isEmpty(info)) {
                    writeApkComment(file, info)
                }
                return apkCachePath
            } else {
                return ""
            }
        } else {
            return apkCachePath
        }
    }

    fun readApkComment(context: Context): String? {
        val f = File(context.packageCodePath)
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(f, "r")
            /**
             * read comment length (2 bytes) and comment (<get lenth> bytes)
             */
            val commentLen = raf.length()
            val vb = ByteArray(2)
            // The last 2 bytes hold the payload length written by writeApkComment, with the text
            // just before them; for a comment "ab" the tail is 61 62 02 00, so the length is 2 and
            // the text starts 4 bytes from the end.
            raf.seek(commentLen - 2)
            raf.readFully(vb)
            val realCommentLen: Short = readLittleEndianShort(vb, 0)

            /**
             * read comment
             */
            val vbExtraInfoFile = ByteArray(realCommentLen.toInt())
            raf.seek(commentLen - 2 - realCommentLen)
            raf.readFully(vbExtraInfoFile)
            return String(vbExtraInfoFile, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                raf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Any exception while reading yields null.
        return null
    }

    private fun shortToLittleEndianBytes(data: Short): ByteArray {
        // Returns the backing array low byte first, so 4 becomes 04 00.
        val b = ByteBuffer.allocate(2)
        b.order(ByteOrder.LITTLE_ENDIAN)
        b.putShort(data)
        b.flip()
        return b.array()
    }

    private fun readLittleEndianShort(stream: ByteArray, offset: Int): Short {
        val b = ByteBuffer.allocate(2)
        b.order(ByteOrder.LITTLE_ENDIAN)
        b.put(stream[offset])
        b.put(stream[offset + 1])
        // Reads by absolute index, so the buffer position after the puts does not matter.
        return b.getShort(0)
    }

    fun writeApkComment(file: File, comment: String) {
        var appZipFile: ZipFile? = null
        var byteOutputStream: ByteArrayOutputStream? = null
        var randomAccessFile: RandomAccessFile? = null
        try {
            appZipFile = ZipFile(file)
            var existingComment: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                existingComment = appZipFile.getComment()
            } else {
                existingComment = "版本太低读取不到"
            }
            // A zip with no comment gives null; any existing comment, and the placeholder text
            // below KITKAT, make the method return without writing.
            if (existingComment != null) {
                return
            }
            val realCommentBytes: ByteArray =
                comment.toByteArray(Charsets.UTF_8)
            /**
             * 组合新的注释流
             */
            byteOutputStream = ByteArrayOutputStream()
            byteOutputStream.write(realCommentBytes)
            byteOutputStream.write(shortToLittleEndianBytes(realCommentBytes.size.toShort()))
            val comments: ByteArray = byteOutputStream.toByteArray()
            /**
             * 写入文件
             */
            randomAccessFile = RandomAccessFile(file, "rw")
            // With an empty comment the end record finishes with its 2-byte comment-length field,
            // so this overwrites that field and the payload is appended after it; for "ab" the
            // payload is 61 62 02 00, so 04 00 is written here, followed by those 4 bytes.
            randomAccessFile.seek(file.length() - 2)
            randomAccessFile.write(shortToLittleEndianBytes(comments.size.toShort()))
            randomAccessFile.write(comments)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                appZipFile?.close()
                byteOutputStream?.close()
                randomAccessFile?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
