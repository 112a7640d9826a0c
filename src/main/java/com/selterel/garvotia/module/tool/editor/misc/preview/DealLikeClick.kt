/*
 * Toggles a template's liked state. A stored row for its ttid means unlike: the card shows Like
 * and the row is deleted. No row means like: the card shows Liked, animates and a row is stored.
 * View updates and listener calls switch to the main thread, while the lookup and insert run on
 * the caller's dispatcher.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import android.database.sqlite.SQLiteConstraintException
import android.view.View
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.tool.editor.misc.room.LikedTemplateEntity
import com.selterel.garvotia.module.tool.editor.misc.room.TemplateDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun dealLikeClick(
    template: VidTemplate, holder: TemplateWheelAdapter.TemplateViewHolder, adapter: TemplateWheelAdapter
) {
    val likedData = TemplateDatabase.getOrCreateInstance().getTemplateDao().query(template.ttid)
    if (likedData != null) { // unlike
        withContext(Dispatchers.Main) {
            holder.likeIcon().visibility = View.VISIBLE
            holder.likeText().text = "Like"
            adapter.listener?.onUnlikeClick(template)
        }

        // The delete runs in its own scope and is not awaited, so the function returns before it
        // finishes.
        CoroutineScope(Dispatchers.IO).launch {
            TemplateDatabase.getOrCreateInstance().getTemplateDao().delete(likedData)
        }

    } else {
        withContext(Dispatchers.Main) {
            holder.likeIcon().visibility = View.GONE
            holder.likeText().text = "Liked"
            holder.likeAnimation().playAnimation()
            adapter.listener?.onLikeClick(template)
        }
        if (!template.ttid.isNullOrEmpty()) {
            // A constraint failure on insert, such as a conflicting existing row, is dropped and
            // the Liked view stays.
            try {
                TemplateDatabase.getOrCreateInstance().getTemplateDao().insert(
                    LikedTemplateEntity(
                        template.ttid ?: "", template, template.publishtime, System.currentTimeMillis()
                    )
                )
            } catch (e: SQLiteConstraintException) {
                // ignore
            }
        }
    }
}
