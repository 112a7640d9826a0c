/*
 * Records a "reset" operation, clears the clear-music flag, reports the change, deselects the
 * panel's music and dismisses the loading indicator.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.dordeno.vivashow.manager.LoadingManager
import com.selterel.garvotia.module.tool.editor.misc.panel.EditPanel
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel

internal fun TemplateVVCEditorFragment.resetMusicPanel(panel: EditPanel) {
    operation.add("reset")
    isClearMusic = false
    reportMusicOperator()
    (panel as MusicPanel).setSelectedMusicId(-1L)
    LoadingManager.dismiss()
}
