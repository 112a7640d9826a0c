/*
 * Checks the like table for the template, then on the main thread sets the holder's like views to
 * match and routes icon clicks to the adapter.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import android.view.View

import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.tool.editor.misc.room.TemplateDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TemplateWheelAdapter.TemplateViewHolder.loadLikeState(
    template: VidTemplate,
    adapter: TemplateWheelAdapter
) {
    // Any failure is swallowed silently.
    try {
        // A non-null row counts as liked.
        val liked = TemplateDatabase.getOrCreateInstance().getTemplateDao().query(template.ttid)
        withContext(Dispatchers.Main) {
            likeLayout.visibility = if (liked != null) View.GONE else View.VISIBLE
            likeText.text = if (liked != null) "Liked" else "Like"
            likeIcon.run {
                imageAssetsFolder = "/"
                repeatCount = 0
                setAnimation("lottie_icon_like.json")
                // Shows the animation's last frame when liked and its first otherwise, without
                // playing it.
                progress = if (liked != null) 1f else 0f
                setOnClickListener {
                    adapter.toggleLike(this@loadLikeState, template)
                }
            }
        }
    } catch (_: Exception) {
    }
}
