/*
 * Builds the confirm dialog shown when a user tries to give up an export, and logs analytics for
 * the quit tap and for the user's answer. Each button first reports its choice with the template
 * type, then notifies the ExportQuitListener. reportExportQuitClick is separate from the dialog,
 * so callers decide when the tap is logged.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager

import android.content.Context

import com.dordeno.vivashow.dialog.DialogController
import com.dordeno.vivashow.dialog.VidAlertDialog
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.tool.editor.R

object ExportQuitDialogHelper {

    /**
     * Only the right-button handler calls dismiss; the left handler just reports and calls
     * onConfirm. Closing the dialog after a confirm is therefore left to the listener or the
     * caller.
     */
    fun createExportQuitDialog(
        context: Context,
        listener: ExportQuitListener,
        template: VidTemplate?
    ): DialogController {
        return VidAlertDialog.Builder()
            .setHasTitle(true)
            .setTitle("Quit exporting?")
            .setMessage("Are you sure you want to give up exporting videos?")
            .setHasLeftButton(true)
            .setLeftButton(context.resources.getString(R.string.str_tools_back_remove_enter)) {
                reportExportQuitResult(context, "ok", template)
                listener.onConfirm()
            }
            .setRightButton(context.resources.getString(R.string.str_tools_back_remove_cancel)) {
                reportExportQuitResult(context, "cancel", template)
                listener.onCancel()
                it.dismiss()
            }
            .build()
    }

    /**
     * A null template still sends the event, with template_type present in the map as a null
     * value.
     */
    private fun reportExportQuitResult(context: Context, operation: String, template: VidTemplate?) {
        val map = HashMap<String, String?>()
        map["result"] = operation
        map["template_type"] = (template?.typeName)
        AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Export_Quit_Result_V1_4_1", map)
    }

    fun reportExportQuitClick(context: Context, template: VidTemplate?) {
        val map = HashMap<String, String?>()
        map["template_type"] = (template?.typeName)
        AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Export_Quit_Click_V1_4_1", map)
    }
}
