/*
 * Handles the two choices of the photo confirm dialog for LocalMastFragment. Crop looks up the
 * crop module service and uses PhotoOptionHelper to pack the panel, the view model's template,
 * photo, music and clip state, and the fragment's operation list into a Bundle. It then starts the
 * crop flow with the given image path and request code; if no service is found, nothing starts.
 * Use picture records "picture" in the operation list, shows the photo preview and notifies the
 * view model.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.os.Bundle
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.gallery.IGalleryService
import com.selterel.garvotia.module.service.ICropModuleService
import com.selterel.garvotia.module.tool.editor.misc.dialog.ConfirmDialogListener
import com.selterel.garvotia.module.tool.editor.misc.manager.PhotoOptionHelper
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel

class LocalMastPhotoDialogListener(
    private val fragment: LocalMastFragment,
    private val holder: LocalMastFragment.NormalViewHolder,
    private val panel: PhotoPanel,
    private val imgPath: String?,
    private val requestCode: Int
) : ConfirmDialogListener {

    override fun onCrop() {
        val cropService: ICropModuleService? =
            ModuleServiceMgr.getService(ICropModuleService::class.java)
        val bundle: Bundle = PhotoOptionHelper.instance.buildEditorArguments(
            panel,
            fragment.mViewModelMast.template.templateImgLength,
            fragment.mViewModelMast.photoList.size,
            fragment.mViewModelMast.musicParams,
            fragment.mViewModelMast.clipList,
            IGalleryService.TemplateType.Cloud,
            fragment.mViewModelMast.template,
            fragment.mViewModelMast.templateTitle,
            fragment.mViewModelMast.templateSource,
            fragment.mViewModelMast.editType,
            fragment.operation,
            fragment.mViewModelMast.templatePath
        )
        cropService?.actionStartCropAfterGoGallery(
            fragment.requireActivity(),
            imgPath,
            requestCode,
            bundle
        )
    }

    override fun onUsePicture() {
        fragment.operation!!.add("picture")
        holder.showPhotoPreview(panel)
        fragment.mViewModelMast.onPhotoPicked()
    }
}
