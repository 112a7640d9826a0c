/*
 * Supplies a FaceFusionListener for video output whose submit, success and error callbacks all do
 * nothing, for callers that must pass a listener but want no events.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.FaceFusionQueryContent
import com.garvotia.mast.bean.VideoFaceFusionOutput

/**
 * Listener that ignores all callbacks.
 */
internal class EmptyFaceFusionListener : FaceFusionListener<VideoFaceFusionOutput> {
    override fun onSubmit(faceFusionQueryContent: FaceFusionQueryContent) {
    }

    override fun onSuccess(data: VideoFaceFusionOutput) {
    }

    override fun onError(code: Int, message: String) {
    }
}
