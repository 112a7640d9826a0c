/*
 * Shows saved media files in a list with Glide thumbnails and lets the user delete one. A tap on a
 * row's more icon records its position in currentDelPosition and notifies the listener. A later
 * delete() removes that file from disk, the media store, the database and mData, in that order.
 * popIsShowing stops a second menu request while one is marked as showing.
 */
package com.dordeno.vivashow.moudle_saver.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordeno.vivashow.moudle_saver.R
import com.dordeno.vivashow.moudle_saver.base.ViewHolder
import com.dordeno.vivashow.moudle_saver.bean.HybridInstagramData
import com.dordeno.vivashow.moudle_saver.databinding.ItemInsSaverBinding
import com.dordeno.vivashow.moudle_saver.ext.deleteFromMediaStore
import com.dordeno.vivashow.moudle_saver.room.InsFileDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

class InsFileAdapter(val listener: FileActionListener) : RecyclerView.Adapter<ViewHolder<ItemInsSaverBinding>>() {

    /**
     * Set only by the more-icon click; delete() needs it non-null and inside mData, or it throws.
     */
    var currentDelPosition : Int?= null
    var popIsShowing = false
    var mData: MutableList<File> = mutableListOf()

    fun deleteCurrentFile() = delete()

    fun delete() {
        // Everything below runs only if the file deletion succeeds; on failure the list and
        // database stay as they were.
        if (mData[currentDelPosition!!].delete()) {
            val path = mData[currentDelPosition!!].absolutePath
            path.deleteFromMediaStore()
            // Note: this flow is collected in the background, so the path is read beforehand
            val itemPath = mData[currentDelPosition!!].path
            // The flow emits nothing; launchIn just runs its body on IO to look up the record by
            // path and delete it if it is found.
            flow<String> {
                var lastItem = InsFileDatabase.getOrCreate().wordDao().query(itemPath)
                if (lastItem != null) {
                    InsFileDatabase.getOrCreate().wordDao().delete(lastItem)
                }
            }.flowOn(Dispatchers.IO).launchIn(CoroutineScope(Dispatchers.IO))
            // Removal comes after the path is read; the full refresh rebinds every row, so
            // positions captured at bind time match the shortened list.
            mData.removeAt(currentDelPosition!!)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemInsSaverBinding> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_ins_saver, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder<ItemInsSaverBinding>, position: Int) {
        val fileItem = mData[position]
        Glide.with(holder.binding.ivSaver.context)
                .load(fileItem.path)
                .into(holder.binding.ivSaver)

        holder.binding.ivMore.setOnClickListener {
            // Read at click time, so it gives the row's current position even if the bound one is
            // stale.
            currentDelPosition = holder.absoluteAdapterPosition
            listener.onDeleteClick(fileItem)
            if (listener is InsFileAdapterListener && !popIsShowing) {
                popIsShowing = true
                // Passes the index plus a fresh list of every file path, so later changes to mData
                // do not alter what the listener got.
                listener.item3DotClick(currentDelPosition!!, ArrayList(mData.map { HybridInstagramData(it.path) }))
            }
        }

        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time, unlike the more icon above.
            listener.onItemClick(position)
        }
    }

    interface FileActionListener {
        fun onItemClick(pos: Int)
        fun onDeleteClick(fileItem: File)
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
