package com.selterel.garvotia.module.tool.editor.misc.ui

import kotlinx.coroutines.delay

/**
 * Pause the VVC player after a short delay.
 */
internal suspend fun TemplateVVCEditorFragment.pauseVvcPlayerAfterDelay() {
    // The 10 ms wait lets work queued just before this call reach the player before the pause
    // lands.
    delay(10)
    vvcProjectManager?.vvcPlayerAPI?.pause()
}
