/*
 * Serves the two choices of a photo dialog for one template image slot: crop the current image, or
 * pick a new one from the gallery. Crop gathers template, clip, music and category data from the
 * fragment's mViewModelMast into an argument bundle. It then passes that bundle, with the image
 * path and slot index, to the crop module service. Gallery records a "picture" operation, opens
 * the gallery through the holder and logs the album page entry. Both paths expect mViewModelMast
 * and operation to be non-null, since they are read with !!.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.gallery.IGalleryService
import com.selterel.garvotia.module.service.ICropModuleService
import com.selterel.garvotia.module.tool.editor.misc.dialog.ConfirmDialogListener
import com.selterel.garvotia.module.tool.editor.misc.manager.PhotoOptionHelper
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel

class CropGalleryCallback(
    private val fragment: TemplateMastEditorFragment,
    private val holder: TemplateMastEditorFragment.NormalViewHolder,
    private val panel: PhotoPanel,
    private val imagePath: String,
    private val index: Int
) : ConfirmDialogListener {
    override fun onCropClick() {
        // The service is looked up on each click and may be null; in that case the bundle is still
        // built, but the safe call below starts nothing.
        val cropModuleService = ModuleServiceMgr.getService(
            ICropModuleService::class.java
        )

        // Every argument is read from the view model at click time, so the crop screen receives
        // the template state as it stands now.
        val bundle =
            PhotoOptionHelper
                .buildEditorArguments(
                    panel,
                    fragment.mViewModelMast!!.template.templateImgLength,
                    fragment.mViewModelMast!!.clipEngineModels.size,
                    fragment.mViewModelMast!!.musicOutParams,
                    fragment.mViewModelMast!!.defaultImageList,
                    IGalleryService.TemplateType.Mast,
                    fragment.mViewModelMast!!.template,
                    fragment.mViewModelMast!!.categoryId,
                    fragment.mViewModelMast!!.categoryName,
                    fragment.mViewModelMast!!.fromPos,
                    fragment.operation,
                    fragment.mViewModelMast!!.templateFrom
                )

        cropModuleService?.actionStartCropAfterGoGallery(
            fragment.requireActivity(),
            imagePath,
            index,
            bundle
        )
    }

    override fun onGalleryClick() {
        fragment.operation!!.add("picture")
        holder.openGallery(panel)
        fragment.mViewModelMast!!.trackAlbumPageEnter()
    }
}
