/*
 * Copies a local file into the device's shared media collection and removes media rows by file
 * path. saveToMediaStore reads the whole file and sets a display name and a MIME type. On Android
 * Q and later it also sets a relative folder under Movies or Pictures. It then inserts a
 * MediaStore row, records the source url with a storage path through InsFileDatabase, and writes
 * the bytes into the new row. If any step throws, the inserted row is deleted and the exception
 * rethrown; deleteFromMediaStore acts only up to Android P.
 */
package com.dordeno.vivashow.moudle_saver.ext

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.moudle_saver.room.InsFileDatabase
import com.dordeno.vivashow.moudle_saver.room.InsFilePathEntity
import java.io.File
import java.io.OutputStream

fun String.deleteFromMediaStore() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        val contentResolver: ContentResolver = ContextHolder.getContext().contentResolver

        // A path ending in .mp4 is matched in the video collection; every other path goes to the
        // image collection.
        val uriExternal: Uri = if (this.endsWith(".mp4"))
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        contentResolver.delete(
            uriExternal, MediaStore.Video.Media.DATA + "=?",
            arrayOf(this)
        )
    }
}

suspend fun Context.saveToMediaStore(filePath: String, name: String, url: String) {
    val bytes = File(filePath).readBytes()
    var insertUri: Uri?=null
    var fos: OutputStream? = null
    val contentValues: ContentValues = ContentValues()
    contentValues.put(
        MediaStore.Images.Media.DISPLAY_NAME,
        name.split("/").last()
    )
    // Suffix checks without a dot: "a.png" gets image/png, "a.mp4" gets video/mp4, and any other
    // name, such as "a.gif", gets image/jpeg.
    when {
        name.endsWith("png") -> contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        name.endsWith("mp4") -> contentValues.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
        else -> contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    // Only the last path segment is checked, so "clip.mp4" gives "Movies/DorsaZo/Ins/clip.mp4".
    val path: String = if (name.split("/").last().contains(".mp4")) {
        Environment.DIRECTORY_MOVIES + "/DorsaZo/Ins/" + name
    } else {
        Environment.DIRECTORY_PICTURES + "/DorsaZo/Ins/" + name
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
    }
    try {
        insertUri = this.contentResolver.insert(
            if (name.endsWith("mp4"))
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        val repository = InsFileDatabase.getOrCreate().wordDao()
        repository.insert(
        InsFilePathEntity(0,
            url,
            Environment.getExternalStorageDirectory().path+ File.separator+path+File.separator+name))
        fos = this.contentResolver.openOutputStream(insertUri!!)!!
        fos.write(bytes)
        fos.flush()
        fos.close()
    } catch (e: Exception) {
        // Removing the row created above keeps a failed copy from leaving an empty entry in the
        // media collection.
        if (insertUri != null) {
            this.contentResolver.delete(insertUri, null, null)
        }
        throw e
    } finally {
        fos?.close()
    }
}
