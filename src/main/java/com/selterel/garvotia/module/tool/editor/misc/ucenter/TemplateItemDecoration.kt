/*
 * Insets every card by the same 4 dp on all four sides, so two neighbouring cards end up 8 dp
 * apart and the grid's outer edge gets 4 dp.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privatra.vivashow.library.commonutils.DensityUtils

/** Even gaps around the cards of the creator page's two-column grid. */
class TemplateItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Converted to pixels once, when the decoration is created, and reused for every item.
     */
    private val half = DensityUtils.dpToPx(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(half, half, half, half)
    }
}
