package com.selterel.garvotia.module.tool.editor.misc.ui

/** Release the VVC player stream to free resources. */
internal fun TemplateVVCEditorFragment.releaseVvcPlayerStream() {
    // Null manager or player makes this a no-op.
    vvcProjectManager?.vvcPlayerAPI?.releasePlayerStream(false)
}
