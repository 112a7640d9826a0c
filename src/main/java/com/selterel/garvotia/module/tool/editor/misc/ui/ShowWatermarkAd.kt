/*
 * Shows a loading dialog, then asks the watermark helper to show an ad, passing a
 * WatermarkAdListener for load and show-failure events. The trailing lambda runs when the helper
 * signals completion. It dismisses the dialog, hides the watermark and both close icons, and logs
 * a success event keyed by the template's ttid.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.dordeno.vivashow.manager.LoadingManager
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.garvotia.module.tool.editor.R
import java.util.HashMap

/**
 * Show an ad intended to remove the watermark.
 * The completion callback hides the watermark and reports a successful removal.
 */
internal fun TemplateVVCEditorFragment.showWatermarkAd(fragmentActivity: FragmentActivity) {
    LoadingManager.showDialog(context, "", false)

    watermarkHelper.showAd(
        fragmentActivity,
        WatermarkAdListener(this),
        WatermarkAdCallback()
    ) {
        LoadingManager.dismiss()

        // The fragment's view must still exist when the callback fires, or these !! calls throw.
        view!!.findViewById<ImageView>(R.id.viewWatermark)!!.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iconCloseWatermark)!!.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iconCloseWatermarkTop)!!.visibility = View.GONE

        val reportMap = HashMap<String, String>()
        // vidTemplate must be non-null at this point.
        reportMap["ttid"] = vidTemplate!!.ttid.toString()
        reportMap["result"] = "success"
        AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Remove_Logo_Popup_Result_V1_1_4", reportMap)
    }
}
