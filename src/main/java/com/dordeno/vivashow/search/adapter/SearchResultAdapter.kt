/*
 * Binds paged templates to rows that show a cover image and a title, and forwards each tap with
 * the row's position at that moment. DiffUtil matches rows by ttid and redraws a row when equals
 * reports a change.
 */
package com.dordeno.vivashow.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordeno.vivashow.search.R
import com.lorlavia.mobile.tools.service.template.VidTemplate

/**
 * The templates a search found, paged from the server: cover and title; a tap hands the template
 * and its position to [itemClickListener].
 */
class SearchResultAdapter : PagingDataAdapter<VidTemplate, SearchResultAdapter.ResultHolder>(DIFF) {

    /**
     * The template is null when the tapped row is a placeholder that is not loaded yet.
     */
    var itemClickListener: ((VidTemplate?, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder =
        ResultHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_result_item, parent, false))

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        // Null for a placeholder; the row then shows no title and no cover.
        val template = getItem(position)
        holder.title.text = template?.title
        // showImg is the fallback, used when icon is null.
        val cover = template?.icon ?: template?.showImg
        if (!cover.isNullOrEmpty()) {
            Glide.with(holder.cover).load(cover).into(holder.cover)
        } else {
            // Cancels any load still running for this recycled row before blanking the image.
            Glide.with(holder.cover).clear(holder.cover)
            holder.cover.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // peek reads the item without making Paging load more pages, unlike getItem.
            if (pos != RecyclerView.NO_POSITION) itemClickListener?.invoke(peek(pos), pos)
        }
    }

    class ResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_search_cover)!!
        val title: TextView = itemView.findViewById(R.id.tv_search_title)!!
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<VidTemplate>() {
            override fun areItemsTheSame(oldItem: VidTemplate, newItem: VidTemplate) = oldItem.ttid == newItem.ttid

            override fun areContentsTheSame(oldItem: VidTemplate, newItem: VidTemplate) = oldItem == newItem
        }
    }
}
