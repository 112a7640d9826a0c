/*
 * Holds the process-wide source of the current template flow and forwards template action reports
 * to ITemplateService2. reportAction sends only when that source is the template list or the share
 * page, so globalTemplateComeFrom must be set before reports are made. reportActionWithTags skips
 * that check.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager

import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.mobile.log.AppLogger

object PreviewManager {

    var globalTemplateComeFrom: String? = null

    /**
     * The match here is exact-case, unlike isComeFromTemplateList. For example, "Template_List"
     * passes that check but is reported with code 0.
     */
    private fun getGlobalTemplateComeFromCode():Int  = when(globalTemplateComeFrom){
        "template_list" -> 1
        "share_page" -> 5
        else -> 0
    }

    private fun isComeFromTemplateList(): Boolean {
        return "template_list".equals(globalTemplateComeFrom, ignoreCase = true) ||
                "share_page".equals(globalTemplateComeFrom, ignoreCase = true)
    }

    fun reportTemplateAction(action: String, vidTemplate: VidTemplate?) {
        vidTemplate?.let {
            reportAction(
                action,
                vidTemplate.ttid,
                vidTemplate.biz,
                vidTemplate.traceId
            )
        }
    }

    fun reportAction(action: String, templateId: String, templatePackageId:String?, traceId: String?) {
        if (!isComeFromTemplateList()) {
            AppLogger.debug("ReportHelper", "不是来自 template_list 的动作，不记录")
            return
        }
        AppLogger.debug("ReportHelper", "reportAction $action, $templateId, $templatePackageId, $traceId")
        // If no service is registered, the report is dropped without any error.
        val service = ModuleServiceMgr.getService(ITemplateService2::class.java)
        service?.postActionReport(
            action,
            templateId,
            templatePackageId,
            traceId,
            getGlobalTemplateComeFromCode()
        )
    }

    fun reportActionWithTags(action: String, tagList:List<String>) {
        val service = ModuleServiceMgr.getService(ITemplateService2::class.java)
        service?.postActionReport(action, tagList)
    }

}
