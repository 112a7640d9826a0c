/*
 * RecyclerView adapter that builds each row in code, with a fixed-height cover over a one-line
 * title and no layout file. The adapter owns its list: setTemplateList swaps the whole contents
 * and rebinds every row. Binding fills the row and also reports an exposure to
 * TemplateExposeTracker with the current tab id. A click hands back the holder's position at tap
 * time.
 */
package com.dordeno.vivashow.home.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.tool.editor.misc.manager.TemplateExposeTracker

/**
 * The templates of one home tab: cover and title of each; a tap hands the position to the
 * listener. The selected tab's id and name go along for the reports of the page that opens.
 * Each template shown counts as an exposure of the tab (sent with the tab's next list request).
 */
class HomeTemplateAdapter : RecyclerView.Adapter<HomeTemplateAdapter.TemplateHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Callers read this list by the clicked position, so changing it without a notify call leaves
     * the rows out of step with it.
     */
    val data = ArrayList<VidTemplate>()
    var selectedTabId: String? = null
        private set
    var selectedTabName: String? = null
        private set
    var itemClickListener: OnItemClickListener? = null

    fun setSelectedTabId(id: String?) {
        selectedTabId = id
    }

    fun setSelectedTabName(name: String?) {
        selectedTabName = name
    }

    /**
     * notifyDataSetChanged rebinds every visible row, and each rebind calls recordExpose again for
     * templates already shown.
     */
    fun setTemplateList(list: List<VidTemplate>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateHolder {
        val density = parent.resources.displayMetrics.density
        val root = LinearLayout(parent.context)
        root.orientation = LinearLayout.VERTICAL
        // Sizes are dp times density, truncated. At density 2.75 the padding is 11 px and the
        // cover is 605 px tall.
        val pad = (4 * density).toInt()
        root.setPadding(pad, pad, pad, pad)
        root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val cover = ImageView(parent.context)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        // The grey fill shows until an image is set on the cover.
        cover.setBackgroundColor(COVER_PLACEHOLDER)
        root.addView(cover, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (220 * density).toInt()))
        val title = TextView(parent.context)
        title.setTextColor(0xFF222222.toInt())
        title.textSize = 13f
        title.maxLines = 1
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return TemplateHolder(root, cover, title)
    }

    override fun onBindViewHolder(holder: TemplateHolder, position: Int) {
        val template = data[position]
        TemplateExposeTracker.recordExpose(template, selectedTabId)
        holder.title.text = template.title
        val cover = template.icon
        if (!cover.isNullOrEmpty()) {
            Glide.with(holder.cover).load(cover).into(holder.cover)
        }
        holder.itemView.setOnClickListener {
            // Reads the position at tap time, not the bound one, so it stays right after items
            // move. NO_POSITION, which occurs during removal, is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(pos)
        }
    }

    override fun getItemCount() = data.size

    class TemplateHolder(root: LinearLayout, val cover: ImageView, val title: TextView) :
        RecyclerView.ViewHolder(root)

    companion object {
        const val COVER_PLACEHOLDER = 0xFFD8D8E0.toInt()
    }
}
