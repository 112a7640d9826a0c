package com.garvotia.mast.bean

/** Body of the cancel request (cfc/file/out/cancel/make): the job and why it is cancelled. */
data class FaceFusionCancelContent(val businessId: String, val cancelType: Int)
