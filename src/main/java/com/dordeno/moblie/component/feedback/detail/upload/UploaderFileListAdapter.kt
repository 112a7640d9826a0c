/*
 * Shows draft files as rows with a cover image, duration text and a selection mark. The adapter
 * tracks one selected row by its position. Any click listener set here is wrapped, so the
 * selection updates before the caller's listener runs. convert then compares each row's position
 * with the stored one to show or hide the mark.
 */
package com.dordeno.moblie.component.feedback.detail.upload

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.moblie.component.feedback.R

class UploaderFileListAdapter(data: List<DraftFileInfo>) : BaseQuickAdapter<DraftFileInfo, BaseViewHolder>(R.layout.qv_fbk_view_draft_list_item, data) {
    /**
     * -1 means that no row has been selected yet.
     */
    private var lastSelIndex = -1;

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        super.setOnItemClickListener { adapter, view: View, position ->
            setSelectedIndex(position)
            listener?.onItemClick(adapter, view, position)
        }
    }

    override fun convert(helper: BaseViewHolder, item: DraftFileInfo?) {
        if (item == null) {
            return
        }
        val ivCover: ImageView = helper.getView<AppCompatImageView>(R.id.ivCover)
        Glide.with(ivCover.context).load(item.coverUrl).into(ivCover)
        helper.setText(R.id.tvTitle, item.durationStr)
        // The mark follows the stored position, not the item, so the selection stays on a position
        // if the data shifts.
        helper.setVisible(R.id.ivSel, lastSelIndex == helper.adapterPosition)
    }

    fun getSelectedItem() = getItem(lastSelIndex)

    fun setSelectedIndex(position: Int) {
        // Selecting the same row again does nothing. Otherwise both the old row and the new row
        // are redrawn, so only the new row shows ivSel.
        if (lastSelIndex == position){
            return
        }
        if (lastSelIndex >= 0) {
            notifyItemChanged(lastSelIndex)
        }
        lastSelIndex = position
        notifyItemChanged(lastSelIndex)
    }
}
