/*
 * Returns a new ExportingBannerAdHelper on every call, with no arguments and no shared instance.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.selterel.garvotia.module.tool.editor.misc.manager.ExportingBannerAdHelper

/**
 * 在 LocalMastFragment 中创建 ExportingBannerAdHelper
 */
fun ExportingBannerAdHelperFactory(): ExportingBannerAdHelper {
    return ExportingBannerAdHelper()
}
