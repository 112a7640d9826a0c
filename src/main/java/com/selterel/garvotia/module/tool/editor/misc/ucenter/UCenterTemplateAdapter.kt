/*
 * Shows VidTemplate entries as cards with a cover and a title, and reports each bind and each tap
 * to a single listener. setData replaces the list's contents in place but does not notify the
 * RecyclerView, so the caller has to trigger a refresh afterwards. For the cover, showImg is
 * preferred and icon is used when showImg is null or empty.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils
import com.selterel.garvotia.module.tool.editor.R

/** A stand-in entry for an ad slot in a template list (VidTemplate.Source.Fake); the creator list holds none from the server. */
fun VidTemplate.isNativeAd(): Boolean = source == VidTemplate.Source.Fake

/**
 * The creator page's grid of templates: cover and title; a tap hands the position to the page.
 */
class UCenterTemplateAdapter(private val context: Context) : RecyclerView.Adapter<UCenterTemplateAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemShow(pos: Int)

        fun onItemClick(pos: Int)
    }

    /**
     * Owned by the adapter and changed in place; the positions the listener receives index into
     * this list.
     */
    val data: MutableList<VidTemplate> = ArrayList()
    private var itemClickListener: OnItemClickListener? = null

    fun setData(list: List<VidTemplate>) {
        data.clear()
        data.addAll(list)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.vivashow_ucenter_template_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val template = data[position]
        holder.title.text = template.title
        // For example, when showImg is null or empty and icon is set, icon is loaded; any
        // non-empty showImg is used instead of icon.
        GlideUtils.loadWithDefaults(holder.cover, if (TextUtils.isEmpty(template.showImg)) template.icon else template.showImg)
        // The listener is set on every bind. The position is read at tap time because the item may
        // have moved since it was bound, and a tap on a holder that is being removed (NO_POSITION)
        // is dropped.
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(pos)
        }
        // Fires on every bind, so a card that scrolls out and back reports its position again.
        itemClickListener?.onItemShow(position)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if the layout lacks the id, rather than leaving a null field.
         */
        val cover: ImageView = view.requireViewById(R.id.iv_ucenter_template_cover)
        val title: TextView = view.requireViewById(R.id.tv_ucenter_template_title)
    }
}
