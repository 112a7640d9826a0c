/*
 * onError gets the server's code from a FaceFusionServiceException, or -1 for any other failure.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.FaceFusionQueryContent

/** Told when a face fusion job is submitted, done (with its output) or failed. */
interface FaceFusionListener<T> {
    fun onSubmit(faceFusionQueryContent: FaceFusionQueryContent)

    fun onSuccess(data: T)

    fun onError(code: Int, message: String)
}
