/*
 * Reads and writes shared media through the MediaStore content resolver. findImageUris returns the
 * image entries whose display name matches, newest modified first, and keeps only those whose
 * content can be opened. saveToGallery copies a local file's bytes into a new image or video entry
 * under Pictures/DorsaZo and fills in the columns each API level expects. If the write fails it
 * removes the entry, and on success it hands the public path to the listener.
 */
package com.dordeno.vivashow.kotlinext

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dynamicload.framework.util.ContextHolder
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream

fun Context.findImageUris(name: String): MutableList<Uri> {
    val mUris = mutableListOf<Uri>()
    val cursor: Cursor? = this.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        null,
        "${MediaStore.Images.Media.DISPLAY_NAME}=?",
        arrayOf(name),
        "${MediaStore.Images.Media.DATE_MODIFIED} DESC" // sortOrder
    )
    // A null cursor or a query with zero rows skips the loop, so the result is an empty list.
    if (cursor?.moveToFirst() == true) {
        val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
        do {
            val id = cursor.getInt(columnIndex)

            val uri: Uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "$id")
            // Rows whose content cannot be opened throw FileNotFoundException and are left out of
            // the result.
            try {
                contentResolver.openInputStream(uri)
                mUris.add(uri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } while (cursor.moveToNext()) // move to next row
    }
    cursor?.close()
    return mUris
}

fun Context.saveToGallery(filePath: String, name: String, listener: PathListener) {
    val pathDirPrefix = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES
    // A name with a slash keeps only its first segment as a subfolder, so "album/pic.png" gives
    // "Pictures/DorsaZo/album", while "pic.png" gives "Pictures/DorsaZo".
    val path =
        if (name.contains("/")) Environment.DIRECTORY_PICTURES + "/DorsaZo/" + name.split("/").first() else Environment.DIRECTORY_PICTURES + "/DorsaZo"
    val dir: File
    dir = if (Build.VERSION.SDK_INT >= 29) {
        File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/DorsaZo")
    } else {
        File("$pathDirPrefix/DorsaZo")
    }
    if (!dir.exists())
        dir.mkdirs()
    val targetFile = File(filePath)
    // The whole source file is read into memory before any MediaStore entry is inserted.
    val data = targetFile.readBytes()
    val values = ContentValues()
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name.split("/").last())
    // The suffix match is case-sensitive and needs no dot, so "a.PNG" becomes image/jpeg.
    val mimeType = when {
        name.endsWith("png") -> "image/png"
        name.endsWith("mp4") -> "video/mp4"
        name.endsWith("3gp") -> "video/3gp"
        else -> "image/jpeg"
    }
    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
    // From API 29 the file is placed by RELATIVE_PATH alone. Older levels need the absolute DATA
    // path plus title, dates, size and duration.
    if (Build.VERSION.SDK_INT >= 29) {
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
    } else {
        val currentTimeMillis = System.currentTimeMillis()
        values.put(MediaStore.MediaColumns.DATA, "${Environment.getExternalStorageDirectory()}${File.separator}$path${File.separator}${name.split("/").last()}")
        values.put(MediaStore.MediaColumns.TITLE, targetFile.name)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, targetFile.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED and DATE_ADDED are divided by
        // 1000 to give seconds.
        values.put(MediaStore.MediaColumns.DATE_TAKEN, currentTimeMillis)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis / 1000)
        values.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000)
        values.put(MediaStore.MediaColumns.SIZE, targetFile.length())
        // Images or files the retriever cannot read make extraction or the Long parse throw, so
        // the duration falls back to 0.
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(filePath)
            val duration: Long = java.lang.Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
            values.put(MediaStore.Video.Media.DURATION, duration)
        } catch (e: Exception) {
            values.put(MediaStore.Video.Media.DURATION, 0)
        }
    }

    // Only mp4 and 3gp names go to the video collection. Every other name, png included, goes to
    // the image collection.
    val contentUri =
        if (name.endsWith("mp4") || name.endsWith("3gp")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    var insertedUri: Uri? = null
    var outputStream: OutputStream? = null
    var saved = false
    try {
        insertedUri = contentResolver.insert(contentUri, values)
        // A null insert result makes the !! throw, which reaches the catch with no entry to
        // delete.
        outputStream = contentResolver.openOutputStream(insertedUri!!)
        if (outputStream != null) {
            outputStream.write(data)
            outputStream.flush()
            outputStream.close()
            saved = true
        } else {
            throw RuntimeException("output stream open failed")
        }
    } catch (e: Exception) {
        // drop the half-written media entry
        if (insertedUri != null) {
            contentResolver.delete(insertedUri, null, null)
        }
    } finally {
        outputStream?.close()
        // The listener gets this path only when the insert and write succeeded.
        if (saved) {
            // The path is rebuilt from the storage root, the folder path and the last name
            // segment, the same string written to DATA below API 29.
            val savedPath = "${Environment.getExternalStorageDirectory()}${File.separator}$path${File.separator}${name.split("/").last()}"
            listener.onPathSelected(savedPath)

            // A scan broadcast with this path is sent only up to API 28.
            if (Build.VERSION.SDK_INT <= 28) {
                ContextHolder.getContext().sendBroadcast(android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(savedPath)))
            }
        }
    }
}
