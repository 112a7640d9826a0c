/*
 * Supplies the ImAstService as a function, fetching it from ModuleServiceMgr each time it is
 * invoked.
 */
package com.garvotia.mast.face_fusion

import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.mast.ImAstService

object MastServiceProvider : () -> ImAstService {
    override fun invoke(): ImAstService = ModuleServiceMgr.getService(
        ImAstService::class.java
    )
}
