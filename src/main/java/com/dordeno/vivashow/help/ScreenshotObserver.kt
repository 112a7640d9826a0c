/*
 * Registers one content observer on the external image collection. Each changed image URI it
 * reports is looked up in the media store: the stored file path before Android Q, or the display
 * name and relative path from Q onward. When either value contains "screenshot", ignoring case,
 * the listener is invoked. startObserving registers at most one observer, and stopObserving
 * unregisters it and also drops the listener, so setListener must be called again before a
 * restart. lastUri is shared by both lookup paths and suppresses a repeat notification only when
 * the same URI arrives twice in a row.
 */
package com.dordeno.vivashow.help

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.annotation.RequiresApi

/**
 * Watches external images and notifies the listener once per new URI whose
 * path or name contains "screenshot".
 */
class ScreenshotObserver(private val context: Context) {
    /**
     * Holds the string form of the last reported URI, so a sequence A, B, A still notifies three
     * times.
     */
    private var lastUri = ""

    private var observer: ContentObserver? = null

    private var listener: ((Uri) -> Unit)? = null

    private fun checkMediaPath(uri: Uri) {
        // Any exception from the query or the cursor reads is swallowed here, so a failing URI
        // just produces no notification.
        runCatching {
            context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                null
            )?.use {
                val pathIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                // Only the first row of the cursor is examined.
                if (it.moveToFirst()) {
                    val path = it.getString(pathIndex)
                    // The true argument makes the match case-insensitive, so a path like
                    // "/Pictures/Screenshots/a.png" matches.
                    if (path.contains(
                            "screenshot",
                            true
                        ) && lastUri != uri.toString()
                    ) {
                        lastUri = uri.toString()
                        listener?.invoke(uri)
                    }
                }
            }
        }
    }

    /**
     * RELATIVE_PATH is queried here, and handleUri only routes to this method when SDK_INT is at
     * least Q.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun checkRelativePath(uri: Uri) {
        runCatching {
            context.contentResolver.query(
                uri,
                arrayOf(
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.RELATIVE_PATH
                ),
                null,
                null,
                null
            )?.use { cursor ->
                val pathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)
                val displayNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                if (cursor.moveToFirst()) {
                    val displayName = cursor.getString(displayNameIndex)
                    val path = cursor.getString(pathIndex)
                    // The non-short-circuit or evaluates both checks, and a match in either
                    // suffices: a name "Screenshot_1.png" under "DCIM/" notifies.
                    if ((displayName.contains(
                            "screenshot",
                            true
                        ) or path.contains(
                            "screenshot",
                            true
                        )) && lastUri != uri.toString()
                    ) {
                        lastUri = uri.toString()
                        listener?.invoke(uri)
                    }
                }
            }
        }
    }

    /**
     * Picks the lookup by runtime API level, because the columns available to query differ.
     */
    private fun handleUri(uri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkRelativePath(uri)
        } else {
            checkMediaPath(uri)
        }
    }

    private fun registerObserver(contentResolver: ContentResolver): ContentObserver {
        // The main-looper handler means onChange, the media queries and the listener all run on
        // the main thread.
        val handler = Handler(Looper.getMainLooper())
        val observer = object : ContentObserver(handler) {
            // Change notifications that carry a null URI are ignored.
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                uri?.let { handleUri(it) }
            }
        }
        // Passing true for descendants delivers changes to individual image URIs under the
        // collection, each with its own URI.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        return observer
    }

    fun setListener(listener: ((Uri) -> Unit)?) {
        this.listener = listener
    }

    fun startObserving() {
        // Guard keeps repeated calls from registering a second observer.
        if (observer == null) {
            observer = registerObserver(context.contentResolver)
        }
    }

    fun stopObserving() {
        observer?.let {
            context.contentResolver.unregisterContentObserver(it)
        }
        // Clearing both fields lets startObserving register afresh.
        observer = null
        listener = null
    }
}
