/*
 * Each start builds a new helper for the template's code and the photo, starts it with the
 * listener and keeps it in helper. Cancel reaches only the last helper kept and does nothing
 * before the first start.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.VideoFaceFusionOutput
import com.lorlavia.mobile.tools.service.template.VidTemplate

/**
 * One face fusion request for a page: starts a job that puts the face of the photo at sourceUri
 * into the template's video, and cancels it.
 */
class FaceFusionAction {
    var helper: FaceFusionHelper? = null

    fun start(
        template: VidTemplate,
        sourceUri: String,
        listener: FaceFusionListener<VideoFaceFusionOutput>?
    ): FaceFusionHelper {
        val started = FaceFusionHelper(FaceFusionHelper.RequestModel(template.templateCode, sourceUri))
        started.start(template, listener)
        helper = started
        return started
    }

    fun cancel() {
        helper?.cancel()
    }
}
