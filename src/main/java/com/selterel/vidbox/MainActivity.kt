/*
 * Starts MastBoxService from a view click once the app may draw overlays. If it may not, it opens
 * the settings screen and returns, so the user must tap again after granting.
 */
package com.selterel.vidbox

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.selterel.vidbox.service.MastBoxService
import com.selterel.vidbox.util.OverlayPermissionHelper

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    fun onStartService(view: View){
        if (!OverlayPermissionHelper.hasOverlayPermission(this)) {
            OverlayPermissionHelper.requestOverlayPermission(this)
            return
        }
        startService(Intent(this, MastBoxService::class.java))
    }
}
