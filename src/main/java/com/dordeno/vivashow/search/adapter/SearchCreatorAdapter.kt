/*
 * Shows paged creators in a list. Each row binds a creator's name and loads the avatar with Glide.
 * A tap on the row hands the bound creator to the listener. DiffUtil matches rows by creatorId and
 * redraws a row when equals reports a change.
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
import com.selterel.garvotia.template.net.SearchTemplateCreator

/**
 * The creators whose templates a search found: avatar and name; a tap hands the creator to
 * [itemClickListener].
 */
class SearchCreatorAdapter : PagingDataAdapter<SearchTemplateCreator, SearchCreatorAdapter.CreatorHolder>(DIFF) {

    /**
     * Read when the tap happens, so a listener set after binding still gets the tap.
     */
    var itemClickListener: ((SearchTemplateCreator) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorHolder =
        CreatorHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_creator_item, parent, false))

    override fun onBindViewHolder(holder: CreatorHolder, position: Int) {
        // A null item is a placeholder that is not loaded yet; the row is left as it was.
        val creator = getItem(position) ?: return
        holder.name.text = creator.creatorName
        if (!creator.creatorAvatarUrl.isNullOrEmpty()) {
            Glide.with(holder.avatar).load(creator.creatorAvatarUrl).into(holder.avatar)
        } else {
            // Clearing cancels a load still running for a creator this recycled row showed before,
            // so a stale avatar cannot arrive late.
            Glide.with(holder.avatar).clear(holder.avatar)
            holder.avatar.setImageDrawable(null)
        }
        // Captures the creator of this bind; the next bind of the row replaces the listener.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(creator) }
    }

    class CreatorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.iv_creator_avatar)!!
        val name: TextView = itemView.findViewById(R.id.tv_creator_name)!!
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<SearchTemplateCreator>() {
            override fun areItemsTheSame(oldItem: SearchTemplateCreator, newItem: SearchTemplateCreator) =
                oldItem.creatorId == newItem.creatorId

            // Any difference seen by the class's equals redraws the row in place.
            override fun areContentsTheSame(oldItem: SearchTemplateCreator, newItem: SearchTemplateCreator) = oldItem == newItem
        }
    }
}
