/*
 * Sends the collected app-start step timings as one key-value behaviour event, run on the shared
 * thread pool rather than the calling thread.
 */
package com.dordeno.vivashow.utils

import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.task.getThreadPool
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService

object AppStartStatistics {
    @JvmStatic
    fun reportAppStartAsync() {
        getThreadPool().execute {
            reportAppStart()
        }
    }

    private fun reportAppStart() {
        val timings = StatisticsUtils.drainTimings()
        // Nothing is sent unless the drained timings contain a SuperAttach step.
        if (!timings.containsKey("SuperAttach")) {
            return
        }
        val isBackground = try {
            // A failed preference read is reported as "error" rather than dropping the event.
            SharedPrefsUtil.getString("sp_key_last_start_mode_118", "Unknow")
        } catch (e: Exception) {
            "error"
        }
        timings["isBackground"] = isBackground
        ModuleServiceMgr.getService(XYUserBehaviorService::class.java)?.onKVEvent(
            ContextHolder.getContext(),
            "EVENT_APP_START_STEP_V1_1_8",
            timings,
        )
    }
}
