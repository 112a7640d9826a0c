/*
 * Maps download progress onto the bar above the 50 reached after fusion: progress 100 shows 70,
 * and 50 shows 60.
 */
package com.garvotia.mast.face_fusion

import com.garvotia.mast.bean.FaceProgressBean

/**
 * 下载过程中更新进度条
 */
internal fun FaceFusionHelper.onDownloadProgress(progress: Long) {
    getProgressData().value = FaceProgressBean((progress / 5).toInt() + 50, null, false)
}
