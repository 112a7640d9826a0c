/*
 * Routes taps from the preview list of a photo panel. A tap on a filled item goes to the holder
 * with its index, view and image path. A tap on the empty slot does the same as the dialog's
 * use-picture choice: it records "picture", shows the preview and notifies the view model.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.view.View
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams
import com.selterel.garvotia.module.tool.editor.misc.adapter.TemplatePreviewAdapter
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel

class LocalMastPhotoPreviewListener(
    private val fragment: LocalMastFragment,
    private val holder: LocalMastFragment.NormalViewHolder,
    private val panel: PhotoPanel
) : TemplatePreviewAdapter.PreviewClickListener {

    override fun onPreviewClick(
        galleryOutParams: GalleryOutParams?,
        imagePath: String?,
        itemView: View?,
        index: Int
    ) {
        holder.onPreviewItemClick(panel, index, itemView, imagePath)
    }

    override fun onEmptyPreviewClick(galleryOutParams: GalleryOutParams?) {
        fragment.operation!!.add("picture")
        holder.showPhotoPreview(panel)
        fragment.mViewModelMast.onPhotoPicked()
    }
}
