/*
 * Reports the device level from DeviceLevel's cached lookup to the listener as one event, with the
 * level's string form under "class". The read and the callback both run on the IO dispatcher.
 */
package com.dordeno.mobile.component.perf.inspector.device

import android.content.Context
import com.dordeno.mobile.component.perf.inspector.InspectorListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceInspector(private val listener: InspectorListener) {

    fun onEventYearClass(ctx: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            val y = DeviceLevel.getCachedLevel(ctx.applicationContext)
            listener.onEvent(
                "Dev_Device_Year_Class",
                hashMapOf("class" to "$y")
            )
        }
    }
}
