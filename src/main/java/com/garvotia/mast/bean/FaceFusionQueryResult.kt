/*
 * Every field has a default, so an instance built with no arguments reads as code 0, not
 * successful, with an empty message.
 */
package com.garvotia.mast.bean

/**
 * Answer to the result query (platform envelope); data.jobStatusCode 0, 1, 3 = still working,
 * 5 = failed, 7 = done with videoFaceFusionOutput.
 */
data class FaceFusionQueryResult(
    val code: Int = 0,
    val success: Boolean = false,
    val message: String = "",
    val data: Data = Data()
) {
    data class Data(val jobStatusCode: Int = 0, val videoFaceFusionOutput: VideoFaceFusionOutput? = null)
}
