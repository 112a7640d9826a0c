package com.selterel.garvotia.module.tool.editor.misc.ui

import com.lorlavia.mobile.tools.service.tool.editor.hdexport.ExportItemInfo
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.OnExpItemClickCB
import com.selterel.garvotia.module.tool.editor.misc.dialog.ExportDialogUtils
import org.jetbrains.annotations.NotNull

class ExportResolutionCallback(
    private val fragment: TemplateMastEditorFragment,
    private val holder: TemplateMastEditorFragment.NormalViewHolder
) : OnExpItemClickCB {
    override fun onExportFreeItemClick(@NotNull item: ExportItemInfo) {
        fragment.setExportResolution(item.exportType)
    }

    override fun onGotoGpPro() {
        fragment.needCheckSubResultOnResume = true
        fragment.payService?.startPayActivity(
            fragment.requireActivity(),
            "720"
        ) {
            fragment.needCheckSubResultOnResume = false
            val hdExportType =
                fragment.hdExportHelper.exportConfig().exportHdType
            if (3 == hdExportType) {
                ExportDialogUtils.showUnlockDialog(
                    hdExportType,
                    fragment.requireActivity(), this
                )
            } else {
                if (holder.exportButton() != null) {
                    holder
                        .exportButton()!!.callOnClick()
                }
            }
        }
    }

    override fun onResolutionClick(@NotNull item: ExportItemInfo) {
        if (fragment.mViewModelMast != null) {
            fragment.mViewModelMast!!.trackExportResolutionClick(
                if (item.exportType == 1) "720" else "480"
            )
        }
    }

    override fun onWatchVideo() {
        fragment.isEnterRewardAd = true
        fragment.showHdExportAd()
    }
}
