/*
 * Hands a template to the template service found through ModuleServiceMgr for saving; nothing
 * happens if that service is not found.
 */
package com.dordeno.vivashow.search.page

import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate

internal fun saveTemplate(template: VidTemplate?) {
    ModuleServiceMgr.getService(ITemplateService2::class.java)?.saveTemplate(template)
}
