/*
 * Supplies the edit feedback configuration from remote config, choosing the config key by build
 * type and falling back to a default-constructed config.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.dordeno.vivashow.config.EditFeedbackConfig
import com.selterel.grow.remoteconfig.RemoteConfigManager

private object BackConfigSupplier : () -> EditFeedbackConfig {
    /**
     * When getObject yields null, a new EditFeedbackConfig() is returned, so callers never receive
     * null.
     */
    override fun invoke(): EditFeedbackConfig {
        // Non-release builds read the debug config key
        return RemoteConfigManager.getInstance()
            .getObject(
                if (AppBuildFlags.DEBUG || AppBuildFlags.TEST) {
                    "debug_edit_feedback"
                } else {
                    "RELEASE_EDIT_FEEDBACK"
                },
                EditFeedbackConfig::class.java,
            ) ?: EditFeedbackConfig()
    }
}
