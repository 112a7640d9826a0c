package com.selterel.garvotia.module.tool.editor.misc.ui

import com.selterel.garvotia.module.tool.editor.misc.manager.ExportingBannerAdHelper

/**
 * Each call returns a fresh ExportingBannerAdHelper rather than a shared one.
 */
private object ExportingBannerAdHelperFactory : () -> ExportingBannerAdHelper {
    override fun invoke(): ExportingBannerAdHelper {
        return ExportingBannerAdHelper()
    }
}
