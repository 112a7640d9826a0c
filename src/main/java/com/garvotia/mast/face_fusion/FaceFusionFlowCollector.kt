/*
 * Handles each fusion result that the query flow emits. It sets progress to 50 and notifies the
 * listener, then detaches it. It records the elapsed seconds and the video url, and finally hands
 * the output to the helper.
 */
package com.garvotia.mast.face_fusion

import com.dordeno.vivashow.kotlinext.logInfo
import com.garvotia.mast.bean.FaceProgressBean
import com.garvotia.mast.bean.VideoFaceFusionOutput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class FaceFusionFlowCollector(
    private val scope: CoroutineScope,
    private val helper: FaceFusionHelper
) : FlowCollector<VideoFaceFusionOutput> {
    override suspend fun emit(value: VideoFaceFusionOutput) {
        "queryFaceFusionService：onSuccess".logInfo(scope::class.java.name)
        helper.getProgressData().value = FaceProgressBean(50, null, false)
        helper.getListener()?.onSuccess(value)
        // After the listener is cleared, a later emission reaches no listener unless a new one is
        // set.
        helper.setListener(null)
        helper.setFusionDuration((System.currentTimeMillis() - helper.getStartTime()) / 1000)
        helper.setVideoUrl(value.videoUrl)
        helper.handleFusionOutput(value)
    }
}
