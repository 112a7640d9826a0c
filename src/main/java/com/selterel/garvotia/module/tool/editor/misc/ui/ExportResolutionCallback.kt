/*
 * Handles the HD export resolution chooser by handing each choice to the fragment: a free item
 * sets the export resolution, the pro option opens the pay screen, the video option starts a
 * reward ad, and each resolution tap is tracked. On the pro path, needCheckSubResultOnResume is
 * raised before the pay screen opens and lowered in its callback. The callback then either reopens
 * the unlock dialog with this same callback when exportHdType is 3, or replays the export button's
 * click.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.lorlavia.mobile.tools.service.tool.editor.hdexport.ExportItemInfo
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.OnExpItemClickCB
import com.selterel.garvotia.module.tool.editor.misc.dialog.ExportDialogUtils

/**
 * 分辨率选择的回调处理
 * 包含免费/付费/看广告三个方式
 */
class ExportResolutionCallback(
    private val fragment: TemplateMastEditorFragment,
    private val holder: TemplateMastEditorFragment.NormalViewHolder,
) : OnExpItemClickCB {

    override fun onExportFreeItemClick(item: ExportItemInfo) {
        fragment.setExportResolution(item.exportType)
    }

    override fun onGotoGpPro() {
        fragment.needCheckSubResultOnResume = true
        fragment.payService?.startPayActivity(
            fragment.requireActivity(), "720"
        ) {
            fragment.needCheckSubResultOnResume = false
            val resType = fragment.hdExportHelper.adConfig.exportHdType
            if (3 == resType) {
                //展示UnlockDialog
                ExportDialogUtils.showUnlockDialog(
                    resType,
                    fragment.requireActivity(),
                    this
                )
            } else {
                //模拟执行onclick
                holder.exportButton()?.callOnClick()
            }
        }
    }

    override fun onWatchVideo() {
        fragment.isEnterRewardAd = true
        fragment.showHdExportAd()
    }

    override fun onResolutionClick(item: ExportItemInfo) {
        // An exportType of 1 is tracked as "720"; any other value is tracked as "480".
        fragment.mViewModelMast.trackExportResolutionClick(if (item.exportType == 1) "720" else "480")
    }
}
