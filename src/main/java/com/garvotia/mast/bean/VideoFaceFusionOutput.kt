package com.garvotia.mast.bean

/** The made video of a face fusion job. */
data class VideoFaceFusionOutput(val videoUrl: String? = null)
