/*
 * Applies text from the editor's text input to the selected text slot of the mast template, then
 * resumes playback. On done, if the text is non-empty and the selected index is inside
 * textAnimationInfoList, the text is written into that info. The info is copied to the current
 * slideshow when one exists, effect 11 is applied and the player plays. The index is then marked
 * in textChanged and the text panel's items are refreshed. startPlay runs after both done and
 * cancel.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.text.TextUtils
import com.lorlavia.mobile.project.project.ProjectManager
import com.selterel.garvotia.module.tool.editor.misc.panel.TextPanel
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView
import org.jetbrains.annotations.NotNull
import java.util.ArrayList

internal class TextInputCallback(
    private val fragment: TemplateMastEditorFragment,
    private val holder: TemplateMastEditorFragment.NormalViewHolder
) : IEditorTextInputView.Listener {
    override fun onDone(@NotNull text: String) {
        // During export nothing is recorded and playback is not restarted.
        if (fragment.isExportingVideo) {
            return
        }

        // "text" is recorded even when the text is empty or the index is out of range.
        fragment.operation!!.add("text")
        // The size check needs a list longer than the index: with 3 infos, index 2 passes and
        // index 3 skips the update.
        if (!TextUtils.isEmpty(text) && fragment.textAnimationInfoList != null && fragment.textAnimationInfoList!!.size > holder.selectedTextIndex() && fragment.mViewModelMast!!.enginePro != null) {
            fragment.textAnimationInfoList!![holder.selectedTextIndex()].text = text
            if (ProjectManager.getInstance()
                    .getCurrentSlideShow() != null
            ) {
                ProjectManager.getInstance().getCurrentSlideShow()
                    .setTextAnimationInfo(fragment.textAnimationInfoList!![holder.selectedTextIndex()])
            }
            fragment.playerFragment!!.displayControl.applyEffect(
                11,
                null
            )
            fragment.playerFragment!!.playerControl.play()
            fragment.textChanged.put(holder.selectedTextIndex(), true)
            val textPanel = holder.findPanel(
                fragment.textPanelPos,
                TextPanel::class.java
            )
            if (textPanel != null) {
                // The items are copied into a new list; only the selected item gets the new text,
                // and every other item is marked unselected before the list goes back to the
                // panel.
                val list: List<TextPanel.TextItem> =
                    ArrayList(
                        textPanel.textItems()
                    )
                var i = 0
                val l = list.size
                while (i < l) {
                    if (i == holder.selectedTextIndex()) {
                        list[i].updateText(text)
                        list[i].updateSelected(true)
                    } else {
                        list[i].updateSelected(false)
                    }
                    i++
                }
                textPanel.updateItems(list)
            }
        }
        fragment.startPlay()
    }

    override fun onCancel() {
        fragment.startPlay()
    }
}
