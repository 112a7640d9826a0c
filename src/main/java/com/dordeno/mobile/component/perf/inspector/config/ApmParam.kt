/*
 * Carries the inspector's settings: the application, debug and log flags, a listener, an app-info
 * source and report parameters for crash, ANR and block packing. The sampling rate and log limits
 * below are mutable and outside the constructor, so the generated equals, hashCode and copy ignore
 * them.
 */
package com.dordeno.mobile.component.perf.inspector.config

import android.app.Application
import com.dordeno.mobile.component.perf.inspector.AppInfoGetter
import com.dordeno.mobile.component.perf.inspector.InspectorListener
import com.dordeno.mobile.component.perf.inspector.ReportParams
import com.dordeno.mobile.component.perf.inspector.anr.AnrPackerParams
import com.dordeno.mobile.component.perf.inspector.block.BlockPackerParams

/**
 * 各个模块的Param打包
 */
data class ApmParam(
    val application: Application,
    val debug: Boolean = false,
    val listener: InspectorListener,
    val enableLog: Boolean = false,
    val appInfoGetter: AppInfoGetter,
    val crashPackerParams: ReportParams,
    val anrPackerParams: AnrPackerParams,
    val blockPackerParams: BlockPackerParams
) {
    /**
     * Has no setter check, so zero or negative values are kept as given.
     */
    var memorySceneSamplingRate = 10

    /**
     * Zero or below falls back to the default, e.g. setting -5 stores 30 while 40 stores 40.
     */
    var eventLogLimit = 30
        set(value) {
            field = if (value <= 0) {
                30
            } else {
                value
            }
        }
    var engineErrorLogLimit = 30
        set(value) {
            field = if (value <= 0) {
                30
            } else {
                value
            }
        }
    /**
     * Zero or below resets to 50, as in the two setters that follow.
     */
    var extraInfoLogLimit = 50
        set(value) {
            field = if (value <= 0) {
                50
            } else {
                value
            }
        }
    var useTimeLogLimit = 50
        set(value) {
            field = if (value <= 0) {
                50
            } else {
                value
            }
        }
    var mainStackInfoLogLimit = 50
        set(value) {
            field = if (value <= 0) {
                50
            } else {
                value
            }
        }

    /**
     * Shows only constructor values, so the sampling rate and log limits never appear.
     */
    override fun toString(): String {
        return "APMParam(application=$application, debug=$debug, listener=$listener, enableLog=$enableLog, appInfoGetter=$appInfoGetter, crashPackerParams=$crashPackerParams, anrPackerParams=$anrPackerParams, blockPackerParams=$blockPackerParams)"
    }
}
