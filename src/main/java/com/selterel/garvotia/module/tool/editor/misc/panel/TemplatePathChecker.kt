package com.selterel.garvotia.module.tool.editor.misc.panel

import android.text.TextUtils

import com.privatra.jallarix.common.AppConstants
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.tool.editor.misc.preview.NewTemplateViewModel

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * tools 模板资源路经调整
 */
class TemplatePathChecker(val template: VidTemplate) : ObservableOnSubscribe<Boolean>{
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {

        // Migration runs only when PATH_SDCARD_PRE30 is set and the file path starts with it but
        // not with PATH_SDCARD; paths already under PATH_SDCARD are left as they are.
        if (!TextUtils.isEmpty(AppConstants.PATH_SDCARD_PRE30) && !template.filePath.startsWith(AppConstants.PATH_SDCARD) && template.filePath.startsWith(
                AppConstants.PATH_SDCARD_PRE30)) {
            val iTemplateService = ModuleServiceMgr.getService(ITemplateService2::class.java)
            // Without the template service the path stays unchanged, and the stream still
            // succeeds.
            if (iTemplateService != null) {
                NewTemplateViewModel.migrateTemplatePath(template, iTemplateService)
            }
        }

        // Emits true on every path, migrated or not, and never calls onComplete.
        emitter.onNext(true)
    }

}
