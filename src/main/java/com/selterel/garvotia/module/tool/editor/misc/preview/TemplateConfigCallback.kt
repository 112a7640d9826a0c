/*
 * Handles the reply to a template config request: success, error and exception all end by opening
 * the gallery for the template and refreshing the presenter's view. Only a successful reply
 * carrying non-empty data changes the template, setting cloudPreProcess to 0 before the gallery
 * call reads the template.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import android.app.Activity

import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.MaterialInfo
import com.lorlavia.mobile.tools.service.gallery.IGalleryService
import com.lorlavia.mobile.tools.service.template.TemplateConfig
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams

class TemplateConfigCallback(
    private val template: VidTemplate,
    private val galleryService: IGalleryService,
    private val activity: Activity,
    private val galleryOutParams: GalleryOutParams?,
    private val templateType: IGalleryService.TemplateType,
    private val presenter: TemplateWheelPresenterImpl
) : RetrofitCallback<TemplateConfig>() {

    override fun onSuccess(templateConfig: TemplateConfig?) {
        // A null reply or an empty data list leaves cloudPreProcess unchanged.
        if (templateConfig != null && templateConfig.data.isNotEmpty()) {
            template.cloudPreProcess = 0
        }
        fallback()
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        // The base handling runs first, then the same gallery path as on success.
        super.onError(errorCode, errorMessage)
        fallback()
    }

    override fun onException(e: Throwable) {
        super.onException(e)
        fallback()
    }

    // Opens the template gallery whatever the config request returned.
    private fun fallback() {
        // Files are copied into a new list, or an empty one is passed when there are no gallery
        // output params.
        galleryService.openGalleryForTemplate(
            activity, null, null, MaterialInfo(), null,
            if (galleryOutParams == null) arrayListOf() else ArrayList(galleryOutParams.files),
            template.templateImgLength, templateType, template, 0,
            presenter.getTemplateEditListener(), presenter.getPreviewCallback(),
            "preview_page", presenter.getFinishCallback(), null,
            presenter.getTemplateMode(), true
        )
        presenter.refreshView()
    }
}
