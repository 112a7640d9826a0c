/*
 * Wraps one call to the link kit and folds its click listener and a null result into a single done
 * signal.
 */
package com.dordeno.mobile.platform.mediasource

import android.app.Activity
import com.dordeno.mediasource.link.LinkClickListener
import com.dordeno.mediasource.link.LinkDoneCallback
import com.dordeno.mediasource.link.QuLinkApp
import com.dordeno.mobile.platform.device.util.DeviceUtil
import com.dordeno.mobile.platform.device.util.OaidHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Opens a link to another app (e.g. a share link whose install referrer carries what to open there)
 * through the link kit: the app if it takes the link, else the browser or the store. The callback
 * runs once, when the link was opened or could not be.
 */
object MediaSourceLauncher {

    /**
     * @param from the screen that opens the link, idOrName the template (for the link kit's events),
     * browserPackName the browser to open it with ("" = any)
     */
    @JvmStatic
    fun launch(activity: Activity, from: String, idOrName: String, link: String, browserPackName: String?,
               callback: LinkDoneCallback?) {
        // Guards the callback: whichever comes first, the click listener or the null-result
        // branch, runs it, and any later or repeated signal does nothing.
        val done = AtomicBoolean(false)
        val onDone = {
            if (!done.getAndSet(true)) {
                callback?.onDone()
            }
        }
        // An empty browserPackName is turned into null before it goes to the link kit, so "" and
        // null mean the same.
        val opened = QuLinkApp.instance.createLinkWithClickListener(activity, link, DeviceUtil.getAdvertisingId(),
            OaidHelper.getOaid(), from, idOrName, browserPackName?.ifEmpty { null },
            object : LinkClickListener {
                override fun onClick() = onDone()
            })
        // A null result finishes the launch at once rather than waiting for a click.
        if (opened == null) {
            onDone()
        }
    }
}
