/*
 * Saves input streams as rows in the shared MediaStore collections (audio, images, video,
 * downloads), and finds, deletes and queries those rows through the app's ContentResolver. A save
 * first runs buildContentValues to assemble the row's columns and getBaseUri to pick the
 * collection. It then inserts the row, copies the bytes through openWriteStream, and sends a
 * follow-up update. The save*, createValues* and query* wrappers only fill the leading arguments
 * of insertFile, buildContentValues and queryMedia, leaving the rest at their null or default
 * values. Write and update failures, and null lookups, come back as a FileResult flag and message
 * instead of an exception.
 */
package com.dordeno.mobile.component.utils.file

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.InputStream
import java.io.OutputStream

/**
 *  外部公共媒体数据库操作
 */
object MediaStoreHelper {
    /**
     * getBaseUri and buildContentValues both switch on these exact strings, and matching is
     * case-sensitive. With any other string, getBaseUri returns null, so a save fails with "base
     * uri is null".
     */
    const val AUDIO_TYPE = "audio"
    const val IMAGE_TYPE = "image"
    const val VIDEO_TYPE = "video"
    const val DOWNLOAD_TYPE = "download"

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveFile(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String
    ): FileResult {
        // Every optional column stays null here, so RELATIVE_PATH falls back to the default folder
        // for fileType.
        return insertFile(context, inputStream, fileType, displayName)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveFileInDir(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String,
        secondDir: String?,
    ): FileResult {
        return insertFile(context, inputStream, fileType, displayName, secondDir)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveFileWithFullDir(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String,
        secondDir: String?,
        fullDir: String?
    ): FileResult {
        // When fullDir is not blank, it replaces the type's default folder as RELATIVE_PATH.
        return insertFile(context, inputStream, fileType, displayName, secondDir, fullDir)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveFileWithMimeType(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?
    ): FileResult {
        // A null mimeType is still written, as a null MIME_TYPE column.
        return insertFile(context, inputStream, fileType, displayName, secondDir, fullDir, mimeType)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveFileWithTitle(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?,
        title: String?
    ): FileResult {
        return insertFile(
            context,
            inputStream,
            fileType,
            displayName,
            secondDir,
            fullDir,
            mimeType,
            title
        )
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveFileWithPath(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?,
        title: String?,
        fullPath: String?
    ): FileResult {
        // fullPath is written to the DATA column only when it is not blank.
        return insertFile(
            context,
            inputStream,
            fileType,
            displayName,
            secondDir,
            fullDir,
            mimeType,
            title,
            fullPath
        )
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveFileWithDuration(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?,
        title: String?,
        fullPath: String?,
        duration: Int?
    ): FileResult {
        // No wrapper passes resolution, so setting RESOLUTION requires calling insertFile
        // directly.
        return insertFile(
            context,
            inputStream,
            fileType,
            displayName,
            secondDir,
            fullDir,
            mimeType,
            title,
            fullPath,
            duration
        )
    }


    @RequiresApi(Build.VERSION_CODES.Q)
    fun insertFile(
        context: Context,
        inputStream: InputStream,
        fileType: String,
        displayName: String,
        secondDir: String? = null,
        fullDir: String? = null,
        mimeType: String? = null,
        title: String? = null,
        fullPath: String? = null,
        duration: Int? = null,
        resolution: String? = null
    ): FileResult {
        // The values are built before the type is checked. An unknown type therefore still
        // produces values, holding an empty RELATIVE_PATH, before the method returns the base-uri
        // failure.
        val contentValue = buildContentValues(
            fileType,
            displayName,
            secondDir,
            fullDir,
            mimeType,
            title,
            fullPath,
            duration,
            resolution
        )
        val uriBase = getBaseUri(fileType) ?: return FileResult(
            false,
            "base uri is null"
        )
        val resolver = context.contentResolver ?: return FileResult(
            false,
            "resolver is null"
        )
        // Inserting first creates the row and returns its item uri. If the provider refuses the
        // insert, no output stream is ever opened.
        val uri = resolver.insert(uriBase, contentValue) ?: return FileResult(
            false,
            "insert database fail"
        )
        try {
            // use closes the output stream even if copyTo throws. If openWriteStream returns null,
            // no bytes are copied and no error is raised at this point.
            openWriteStream(resolver, uri)?.use { output ->
                inputStream.copyTo(output)
            }
            // The caller's input stream is closed here once the copy finishes, so the caller must
            // not reuse it after a successful write.
            inputStream.close()
        } catch (e: Exception) {
            // The exception message is appended to the failure text, and the method returns before
            // any update is sent.
            return FileResult(false, "write file fail:${e.message}")
        }

        // After clear(), the update sends no columns. The call's row count is the only thing
        // checked afterwards.
        contentValue.clear()
        val updateRawCount = try {
            resolver.update(uri, contentValue, null, null)
        } catch (e: Exception) {
            return FileResult(false, "update database fail${e.message}")
        }
        // Zero rows updated still counts as success, because the test is >= 0. For example, a
        // count of 0 or 1 both give FileResult(true, "").
        return if (updateRawCount >= 0) {
            FileResult(true, "")
        } else {
            FileResult(false, "update fail:$updateRawCount")
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun deleteFile(
        context: Context,
        fileType: String,
        queryStatement: QueryStatement?
    ): FileResult {
        val resolver = context.contentResolver ?: return FileResult(
            false,
            "resolver is null"
        )

        // Only the first row matching queryStatement is removed. A null statement has no
        // selection, so the first row the provider returns for the whole collection is removed.
        val uri = queryFirstUri(context, fileType, queryStatement) ?: return FileResult(
            false,
            "uri is null"
        )

        // The delete targets the single item uri, so no selection is needed. A count of 0 is
        // reported as "delete fail:0".
        val rowCount = resolver.delete(uri, null, null)
        return if (rowCount > 0) {
            FileResult(true, "")
        } else {
            FileResult(false, "delete fail:${rowCount}")
        }
    }

    fun hasUri(context: Context, uri: Uri): Boolean {
        // Existence is judged by whether the query yields at least one row. A null cursor also
        // gives false.
        val resultCursor = context.contentResolver.query(uri, null, null, null, null)
        val result = resultCursor?.moveToFirst() == true
        resultCursor?.close()
        return result
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun getBaseUri(type: String): Uri? {
        // Each key maps to its external-volume collection. The Downloads collection is the reason
        // for the API 29 requirement.
        val collection = when (type) {
            AUDIO_TYPE -> {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            IMAGE_TYPE -> {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            VIDEO_TYPE -> {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            DOWNLOAD_TYPE -> {
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
            }
            else -> {
                null
            }
        }
        return collection
    }


    @RequiresApi(Build.VERSION_CODES.Q)
    fun createDefaultValues(): ContentValues {
        // With every argument null, the result holds only null DISPLAY_NAME, MIME_TYPE and TITLE,
        // plus DATE_MODIFIED. RELATIVE_PATH is absent because the type is null.
        return buildContentValues()
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesForType(type: String?): ContentValues {
        return buildContentValues(type)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesForTypeAndName(type: String?, displayName: String?): ContentValues {
        return buildContentValues(type, displayName)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesWithRelativePath(
        type: String?,
        displayName: String?,
        secondDir: String?
    ): ContentValues {
        return buildContentValues(type, displayName, secondDir)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesWithFullDir(
        type: String?,
        displayName: String?,
        secondDir: String?,
        fullDir: String?
    ): ContentValues {
        return buildContentValues(type, displayName, secondDir, fullDir)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesWithMimeType(
        type: String?,
        displayName: String?,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?
    ): ContentValues {
        return buildContentValues(type, displayName, secondDir, fullDir, mimeType)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesWithTitle(
        type: String?,
        displayName: String?,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?,
        title: String?
    ): ContentValues {
        return buildContentValues(type, displayName, secondDir, fullDir, mimeType, title)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesWithFullPath(
        type: String?,
        displayName: String?,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?,
        title: String?,
        fullPath: String?
    ): ContentValues {
        return buildContentValues(
            type,
            displayName,
            secondDir,
            fullDir,
            mimeType,
            title,
            fullPath
        )
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun createValuesWithDuration(
        type: String?,
        displayName: String?,
        secondDir: String?,
        fullDir: String?,
        mimeType: String?,
        title: String?,
        fullPath: String?,
        duration: Int?
    ): ContentValues {
        return buildContentValues(
            type,
            displayName,
            secondDir,
            fullDir,
            mimeType,
            title,
            fullPath,
            duration
        )
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun buildContentValues(
        type: String? = null,
        displayName: String? = null,
        secondDir: String? = null,
        fullDir: String? = null,
        mimeType: String? = null,
        title: String? = null,
        fullPath: String? = null,
        duration: Int? = null,
        resolution: String? = null
    ): ContentValues {
        val contentValues = ContentValues()
        // DISPLAY_NAME is always put, even when it is null.
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        // A non-blank fullDir takes priority over the type default. For example, type "image" with
        // fullDir null gives DCIM, while fullDir "Pictures/App" gives "Pictures/App".
        if (fullDir.isNullOrBlank()) {
            // A blank or null type together with a blank fullDir leaves RELATIVE_PATH unset, so
            // the provider chooses the location.
            if (!type.isNullOrBlank()) {
                val relativePath = when (type) {
                    AUDIO_TYPE -> {
                        Environment.DIRECTORY_MUSIC
                    }
                    IMAGE_TYPE -> {
                        // Images and videos share the DCIM folder. A non-blank unknown type stores
                        // an empty RELATIVE_PATH.
                        Environment.DIRECTORY_DCIM
                    }
                    VIDEO_TYPE -> {
                        Environment.DIRECTORY_DCIM
                    }
                    DOWNLOAD_TYPE -> {
                        Environment.DIRECTORY_DOWNLOADS
                    }
                    else -> {
                        ""
                    }
                }

                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            }
        } else {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, fullDir)
        }
        if (!fullPath.isNullOrBlank()) {
            contentValues.put(MediaStore.Files.FileColumns.DATA, fullPath)
        }
        if (duration != null) {
            // Stored under the DURATION column name from Video.Media, and only when a value is
            // given, whatever the media type.
            contentValues.put(MediaStore.Video.Media.DURATION, duration)
        }

        if (resolution != null) {
            contentValues.put(MediaStore.Video.Media.RESOLUTION, resolution)
        }
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        contentValues.put(MediaStore.MediaColumns.TITLE, title)
        // DATE_MODIFIED is stored in whole seconds, so the integer division drops milliseconds.
        // For example, 12,345 ms becomes 12.
        contentValues.put(
            MediaStore.MediaColumns.DATE_MODIFIED,
            System.currentTimeMillis() / 1000
        )
        return contentValues
    }

    fun openWriteStream(resolver: ContentResolver, uri: Uri): OutputStream? {
        return openOutputStream(resolver, uri)
    }

    /**
     * 以指定模式（默认写入）打开uri的输出流
     */
    fun openOutputStream(
        resolver: ContentResolver,
        uri: Uri,
        mode: String = "w"
    ): OutputStream? {
        // The mode string is handed to ContentResolver.openOutputStream. The default "w" opens the
        // item for writing.
        return resolver.openOutputStream(uri, mode)
    }

    /**
     * 根据查询条件，查询出第一个Uri
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun queryFirstUri(
        context: Context,
        type: String,
        queryStatement: QueryStatement?
    ): Uri? {
        // An unknown type yields null before any query is made.
        val uri = getBaseUri(type) ?: return null
        // The query uses queryMedia's default projection, so the cursor carries only the _ID
        // column.
        val cursor = queryWithStatement(context, uri, queryStatement) ?: return null
        // use closes the cursor on every path, including the early null results.
        val result = cursor.use {
            val indexId = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            // If the cursor has no _ID column, null is returned instead of a uri.
            if (indexId < 0) {
                null
            } else {
                if (cursor.moveToFirst()) {
                    // The row id is appended to the collection uri to form the item uri. For
                    // example, id 42 in the images collection gives .../images/media/42.
                    Uri.withAppendedPath(
                        uri,
                        cursor.getInt(indexId).toString()
                    )
                } else {
                    null
                }
            }
        }

        return result
    }

    /**
     * 查询
     */
    fun queryUri(context: Context, uri: Uri): Cursor? {
        // The returned cursor holds only _ID, and the caller must close it.
        return queryMedia(context, uri)
    }

    /**
     * 查询
     */
    fun queryWithStatement(context: Context, uri: Uri, queryStatement: QueryStatement?): Cursor? {
        // A null queryStatement means no selection, so every row of the uri is returned.
        return queryMedia(context, uri, queryStatement)
    }

    /**
     * 查询
     */
    fun queryWithProjection(
        context: Context,
        uri: Uri,
        queryStatement: QueryStatement?,
        projection: Array<String>
    ): Cursor? {
        // The caller's projection replaces the default _ID-only column list.
        return queryMedia(context, uri, queryStatement, projection)
    }

    /**
     * 查询媒体
     */
    fun queryMedia(
        context: Context,
        uri: Uri,
        queryStatement: QueryStatement? = null,
        projection: Array<String> = arrayOf(MediaStore.MediaColumns._ID),
        sortOrder: String? = null
    ): Cursor? {
        val resolver = context.contentResolver
        // QueryStatement supplies the WHERE text and its bound arguments. Both are null when no
        // statement is given.
        val selection = queryStatement?.getSelection()?.toString()
        val selectionArgs = queryStatement?.getSelectionArgs()?.toTypedArray<String>()
        // The default projection is only _ID, and a null sortOrder leaves row order to the
        // provider.
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder)
    }
}
