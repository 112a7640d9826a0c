/*
 * Collects the result flow, passing each output to a FaceFusionFlowCollector tied to this scope
 * and helper, and suspends until the flow completes.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.VideoFaceFusionOutput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * 处理查询
 */
internal suspend fun CoroutineScope.queryFaceFusionService(
    flow: Flow<VideoFaceFusionOutput>,
    helper: FaceFusionHelper
) {
    flow.collect(FaceFusionFlowCollector(this, helper))
}
