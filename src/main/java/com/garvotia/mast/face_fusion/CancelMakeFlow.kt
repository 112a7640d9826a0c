/*
 * Sends the cancel request for one business ID through FaceFusionHelper and emits that result
 * downstream as a single value.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.FaceFusionCancelResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<FaceFusionCancelResult>.cancelMakeFlow(
    helper: FaceFusionHelper,
    businessId: String
) {
    val result = FaceFusionHelper.cancelMakeRequest(helper, businessId = businessId)
    this.emit(result)
}
