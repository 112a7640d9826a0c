package com.garvotia.mast.bean

/** Body of the result query (cfc/file/out/queryResult) for one face fusion job. */
data class FaceFusionQueryContent(
    val messageTimes: Int,
    val taskId: String?,
    val businessId: String?,
    val serverEsTimatedProcessTime: Int?,
    val sourceUri: String?
)
