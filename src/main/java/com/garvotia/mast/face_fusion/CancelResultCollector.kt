/*
 * Consumes cancel results and ignores a null value. Only code 200 together with success sets the
 * helper's success state and resets it. Any other result is only logged, tagged with the scope's
 * class name.
 */
package com.garvotia.mast.face_fusion

import com.dordeno.vivashow.kotlinext.logDebug
import com.garvotia.mast.bean.FaceFusionCancelResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope

internal class CancelResultCollector(
    private val helper: FaceFusionHelper,
    private val scope: CoroutineScope
) : FlowCollector<FaceFusionCancelResult?> {
    override suspend fun emit(value: FaceFusionCancelResult?) {
        // 取消成功
        value?.apply {
            if (code == 200 && success) {
                helper.successState().value = true
                "cancelFaceFusionService success".logDebug(scope.javaClass.name)
                // The reset runs after the success state is set to true.
                FaceFusionHelper.resetState(helper)
            } else {
                "cancelFaceFusionService failed $value".logDebug(scope.javaClass.name)
            }
        }
    }
}
