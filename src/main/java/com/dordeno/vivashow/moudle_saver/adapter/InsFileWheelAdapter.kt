/*
 * Shows a list of files as wheel items and deletes them on request. onBindViewHolder loads a Glide
 * image for `.png` paths. delete removes the file from disk and the media store, drops its
 * database record in the background, then shrinks mData and posts the position to show next
 * through deleteResult.
 */
package com.dordeno.vivashow.moudle_saver.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordeno.vivashow.moudle_saver.R
import com.dordeno.vivashow.moudle_saver.base.ViewHolder
import com.dordeno.vivashow.moudle_saver.databinding.ItemInsFileWheelBinding
import com.dordeno.vivashow.moudle_saver.ext.deleteFromMediaStore
import com.dordeno.vivashow.moudle_saver.room.InsFileDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import java.io.File

class InsFileWheelAdapter : RecyclerView.Adapter<ViewHolder<ItemInsFileWheelBinding>>() {
    var mData: MutableList<File> = ArrayList()
    override fun onBindViewHolder(holder: ViewHolder<ItemInsFileWheelBinding>, position: Int) {
        val fileItem = mData[position]
        holder.itemView.tag = position
        // Only paths that contain ".png" and not ".mp4" are loaded; other items leave the image
        // view untouched.
        if (!fileItem.path.contains(".mp4") && fileItem.path.contains(".png")) {
            Glide.with(holder.binding.imageView.context)
                .load(fileItem.path)
                .into(holder.binding.imageView) // 通过文件路径进行加载
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<ItemInsFileWheelBinding> {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ins_file_wheel, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * position to show after a deletion
     */
    val deleteResult = MutableLiveData<Int>()

    /**
     * deletes the file at the given position and removes it from the list
     */
    fun delete(currentItem: Int) {
        // If File.delete() returns false, nothing else happens, so the list, media store and
        // database keep the entry.
        if (mData[currentItem].delete()) {
            val filePath = mData[currentItem].absolutePath
            filePath.deleteFromMediaStore()
            // The path is captured before removeAt so that the background block still has it after
            // the list changes.
            val itemPath = mData[currentItem].path
            // launchIn starts this block on an IO scope without waiting, so the database row may
            // be removed after the list update below.
            flow<Boolean> {
                val entity = InsFileDatabase.getOrCreate().wordDao().query(itemPath)
                if (entity != null) {
                    InsFileDatabase.getOrCreate().wordDao().delete(entity)
                }
            }.flowOn(Dispatchers.IO).launchIn(CoroutineScope(Dispatchers.IO))
            mData.removeAt(currentItem)
            notifyItemRemoved(currentItem)
            // Example: removing position 4 of 5 items leaves 4, so 4 >= 4 posts 3. Removing the
            // only item posts -1.
            deleteResult.postValue(if (currentItem >= mData.size) currentItem - 1 else currentItem)
        }

    }
}
