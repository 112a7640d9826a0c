package com.selterel.garvotia.module.tool.editor.misc.ui

/** Seek the VVC player back to the very beginning. */
internal fun TemplateVVCEditorFragment.seekVvcPlayerToStart() {
    // Does nothing when the project manager or its player is null; the false flag is passed
    // through unchanged.
    vvcProjectManager?.vvcPlayerAPI?.seek(0, false)
}
