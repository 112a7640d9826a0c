/*
 * Supplies the editor export service as a function, fetching it from ModuleServiceMgr on every
 * invocation.
 */
package com.garvotia.mast.face_fusion

import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.IEditorExportService

object ExportServiceProvider : () -> IEditorExportService {
    override fun invoke(): IEditorExportService = ModuleServiceMgr.getService(
        IEditorExportService::class.java
    )
}
