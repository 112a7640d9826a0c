package com.garvotia.mast.face_fusion

/** A face fusion job that failed on the server or timed out (10003), with the server's code. */
class FaceFusionServiceException(val code: Int, message: String?) : Exception(message)
