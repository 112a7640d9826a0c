/*
 * Unlike the query answer, message and data may be null, so callers such as isQueryNeeded reach
 * businessId through data?.
 */
package com.garvotia.mast.bean

/** Answer to the make request (cfc/file/out/make): the job's ids and the server's time estimate (s). */
data class FaceFusionUploadResult(
    val code: Int = 0,
    val success: Boolean = false,
    val message: String? = null,
    val data: Data? = null
) {
    data class Data(val taskId: String? = null, val businessId: String? = null, val serverEsTimatedProcessTime: Int? = null)
}
