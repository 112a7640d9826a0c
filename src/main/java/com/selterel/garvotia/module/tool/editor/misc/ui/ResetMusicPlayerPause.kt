/*
 * Pauses the editor's player after a music reset, doing nothing if it is unavailable.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

internal fun TemplateVVCEditorFragment.pausePlayerAfterResetMusic() {
    vvcProjectManager?.vvcPlayerAPI?.pause()
}
