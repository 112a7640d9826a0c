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

        // Migration runs only when LEGACY_ROOT is set and the file path starts with it but
        // not with CURRENT_ROOT; paths already under CURRENT_ROOT are left as they are.
        if (!TextUtils.isEmpty(AppConstants.LEGACY_ROOT) && !template.filePath.startsWith(AppConstants.CURRENT_ROOT) && template.filePath.startsWith(
                AppConstants.LEGACY_ROOT)) {
            val iTemplateService = ModuleServiceMgr.getService(ITemplateService2::class.java)
            // Without the template service the path stays unchanged, and the stream still
            // succeeds.
            if (iTemplateService != null) {
                NewTemplateViewModel.migrateTemplateFiles(template, iTemplateService)
            }
        }

        // Emits true on every path, migrated or not, and never calls onComplete.
        emitter.onNext(true)
    }

}
