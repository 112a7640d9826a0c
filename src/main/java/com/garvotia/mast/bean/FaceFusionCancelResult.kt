package com.garvotia.mast.bean

/** Answer to the cancel request (platform envelope). */
data class FaceFusionCancelResult(val code: Int = 0, val success: Boolean = false, val message: String? = null)
