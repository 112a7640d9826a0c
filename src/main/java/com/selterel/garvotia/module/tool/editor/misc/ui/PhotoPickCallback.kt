/*
 * Routes clicks on a photo panel's template preview list. A filled preview shows photo options for
 * that image, using its path, index and item view. An empty preview records a "picture" operation,
 * opens the gallery and logs the album page entry, the same steps as the crop dialog's gallery
 * choice.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.view.View
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams
import com.selterel.garvotia.module.tool.editor.misc.adapter.TemplatePreviewAdapter
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel
import org.jetbrains.annotations.NotNull

internal class PhotoPickCallback(
    private val fragment: TemplateMastEditorFragment,
    private val holder: TemplateMastEditorFragment.NormalViewHolder,
    private val panel: PhotoPanel
) : TemplatePreviewAdapter.PreviewClickListener {
    override fun onPreviewClick(
        @NotNull galleryOutParams: GalleryOutParams,
        @NotNull imagePath: String,
        @NotNull itemView: View,
        index: Int
    ) {
        holder.showPhotoOptions(panel, imagePath, index, itemView)
    }

    override fun onEmptyPreviewClick(@NotNull galleryOutParams: GalleryOutParams) {
        fragment.operation!!.add("picture")
        holder.openGallery(panel)
        fragment.mViewModelMast!!.trackAlbumPageEnter()
    }
}
