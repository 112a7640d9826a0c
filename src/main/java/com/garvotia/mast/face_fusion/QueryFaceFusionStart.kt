/*
 * Logs the start of face fusion querying at info level and emits nothing to the collector.
 */
package com.garvotia.mast.face_fusion

import com.selterel.mobile.log.AppLogger
import com.garvotia.mast.bean.VideoFaceFusionOutput
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<VideoFaceFusionOutput>.queryFaceFusionStart() {
    AppLogger.info("queryFaceFusionService： start")
}
