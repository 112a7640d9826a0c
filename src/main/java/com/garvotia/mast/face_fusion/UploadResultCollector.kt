/*
 * Turns an upload result into the start of polling. When the result carries data, progress is set
 * to 20 along with the server's estimated processing time. Then
 * FaceFusionHelper.startFaceFusionQuery gets the task and business IDs, the template code and the
 * helper's repeat times as processingTime. If data is null, progress and polling stay untouched.
 */
package com.garvotia.mast.face_fusion

import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.garvotia.mast.bean.FaceFusionQueryContent
import com.garvotia.mast.bean.FaceFusionUploadResult
import com.garvotia.mast.bean.FaceProgressBean
import kotlinx.coroutines.flow.FlowCollector

internal class UploadResultCollector(
    private val helper: FaceFusionHelper,
    private val vidTemplate: VidTemplate
) : FlowCollector<FaceFusionUploadResult> {
    override suspend fun emit(value: FaceFusionUploadResult) {
        value.data?.apply {
            // isQueryNeeded is evaluated before progress changes.
            val shouldQuery = FaceFusionHelper.isQueryNeeded(helper, value)
            // 上传完成后progress 直接设置成20
            helper.progressState().value = FaceProgressBean(
                20,
                serverEsTimatedProcessTime, true
            )
            // Both branches make the same startFaceFusionQuery call with identical arguments.
            if (shouldQuery) {
                FaceFusionQueryContent(
                    messageTimes = FaceFusionHelper.requestTimes(helper),
                    taskId = taskId,
                    businessId = businessId, serverEsTimatedProcessTime = serverEsTimatedProcessTime,
                    sourceUri = helper.mRequestModel.sourceUri
                )
                FaceFusionHelper.startFaceFusionQuery(
                    helper = helper,
                    taskId = taskId,
                    businessId = businessId,
                    templateId = vidTemplate.templateCode,
                    processingTime = FaceFusionHelper.repeatTimesOf(helper)
                ) //开启查询
            } else {
                FaceFusionHelper.startFaceFusionQuery(
                    helper = helper,
                    taskId = taskId,
                    businessId = businessId,
                    templateId = vidTemplate.templateCode,
                    processingTime = FaceFusionHelper.repeatTimesOf(helper)
                ) //开启查询
            }

        }
    }
}
