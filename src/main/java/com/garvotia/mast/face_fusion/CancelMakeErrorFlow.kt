/*
 * Handles a failed cancel flow by printing the throwable's stack trace and emitting nothing.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.FaceFusionCancelResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<FaceFusionCancelResult>.cancelMakeErrorFlow(e: Throwable) {
    e.printStackTrace()
}
