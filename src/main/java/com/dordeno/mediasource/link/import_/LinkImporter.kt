/*
 * Passes the activity to AppLinkHandler; a JSONException is printed and answered with
 * onResult(false, null), while other exceptions reach the caller.
 */
package com.dordeno.mediasource.link.import_

import android.app.Activity
import com.dordeno.mediasource.link.LinkResultCallback
import org.json.JSONException

/**
 * Imports the link the activity was opened with.
 */
object LinkImporter {
    fun importLinks(act: Activity, callback: LinkResultCallback) {
        try {
            AppLinkHandler.handleAppLink(act, callback)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.onResult(false, null)
        }
    }
}
