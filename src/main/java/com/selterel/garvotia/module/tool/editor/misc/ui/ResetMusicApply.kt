/*
 * Restores the default background music range, then updates the music panel on the main thread.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.lorlavia.mobile.tools.service.editor.MediaItem
import com.selterel.garvotia.module.tool.editor.misc.panel.EditPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun TemplateVVCEditorFragment.applyResetMusic(
    item: MediaItem,
    panel: EditPanel
) {
    // The range is defMusicStart to defMusicStart + defMusicLength, e.g. 2000 and 15000 give 2000
    // to 17000.
    applyBGM(item, defMusicStart, defMusicStart + defMusicLength)
    delay(100L)
    // Panel updates must run on Main.
    withContext(Dispatchers.Main) {
        resetMusicPanel(panel)
    }
}
