/*
 * A started service that owns the floating button: starting it initialises VidBoxServiceLocator
 * and shows the button, and stopping it hides the button. switchBox is the way in; further starts
 * reach the running service, so onCreate and the button happen once until it is stopped.
 */
package com.selterel.vidbox.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.selterel.vidbox.view.FloatingButtonWindow

/**
 * The VidBox: while it runs, a draggable floating button (FloatingLayout) over every screen opens
 * the tool box; the plugins (asset plugin list) are loaded when it starts.
 */
class MastBoxService : Service() {

    private var floatingWindow: FloatingButtonWindow? = null

    companion object {
        /** Starts (true) or stops (false) the box. */
        fun switchBox(context: Context, on: Boolean) {
            val intent = Intent(context, MastBoxService::class.java)
            if (on) {
                context.startService(intent)
            } else {
                context.stopService(intent)
            }
        }
    }

    /**
     * Start-only: binding returns no interface.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        VidBoxServiceLocator.getInstance().initialize(applicationContext)
        val window = FloatingButtonWindow(applicationContext)
        window.show()
        floatingWindow = window
    }

    override fun onDestroy() {
        // The button is hidden and dropped before super.onDestroy, so it leaves the screen while
        // the service still exists.
        floatingWindow?.hide()
        floatingWindow = null
        super.onDestroy()
    }
}
