/*
 * Adds a delisted template id to the shared disEnableTemplateList, logs on success, and prints any
 * thrown exception.
 */
package com.garvotia.mast.face_fusion

import com.selterel.mobile.log.AppLogger

/**
 * 将下架的模版加入列表并记录日志
 */
internal fun deleteTemplate(ttid: String) {
    kotlin.runCatching {
        disEnableTemplateList
            .add(ttid)
    }.onSuccess { AppLogger.info("删除下架的模版 $ttid") }.onFailure { it.printStackTrace() }
}
