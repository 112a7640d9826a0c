package com.garvotia.mast.bean

/** Progress of a face fusion job in percent, the server's time estimate (s) and whether the photo is sent. */
data class FaceProgressBean(val progress: Int, val estimatedTime: Int?, val uploaded: Boolean)
