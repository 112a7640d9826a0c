/*
 * Handles the watermark ad's events for the editor fragment, and only acts on the UI when the
 * helper's config has preloading off. In that case a loaded ad hides the watermark, shows its
 * close icons and routes watermark taps to the removal flow. A failed show puts the watermark
 * back, shows a failure toast and resumes playback.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.view.View
import android.widget.ImageView
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.manager.LoadingManager
import com.selterel.garvotia.module.tool.editor.R

internal class WatermarkAdListener(
    private val fragment: TemplateVVCEditorFragment
) : AdLoadedListener {

    override fun onAdShowFailed(errorCodeList: String?) {
        LoadingManager.dismiss()
        // If the activity is already finishing, all UI work is skipped.
        if (!fragment.activity!!.isFinishing) {

            // preLoadOpen must be non-null, or this throws.
            if (!fragment.watermarkHelper.getConfig().preLoadOpen!!) {
                fragment.view!!.findViewById<ImageView>(R.id.iconCloseWatermark)!!.visibility = View.GONE
                fragment.view!!.findViewById<ImageView>(R.id.iconCloseWatermarkTop)!!.visibility = View.GONE
                fragment.view!!.findViewById<ImageView>(R.id.viewWatermark)!!.visibility = View.VISIBLE
            }
            ToastUtils.show(fragment.context, fragment.getString(R.string.str_watermark_remove_failed))

            // Playback resumes whether or not preloading is on.
            fragment.vvcPlay()
        }
    }

    override fun onAdImpression(impressionRevenue: AdImpressionData?) {
        // Don't do anything when ad impression data comes
    }

    override fun onAdLoaded(item: AdItem?) {
        LoadingManager.dismiss()
        if (!fragment.watermarkHelper.getConfig().preLoadOpen!!) {
            fragment.view!!.findViewById<ImageView>(R.id.iconCloseWatermark)!!.visibility = View.VISIBLE
            fragment.view!!.findViewById<ImageView>(R.id.iconCloseWatermarkTop)!!.visibility = View.VISIBLE
            fragment.view!!.findViewById<ImageView>(R.id.viewWatermark)!!.visibility = View.GONE
            // A tap calls onWatermarkClickListener with the source tag "logo".
            fragment.view!!.findViewById<ImageView>(R.id.viewWatermark)!!.setOnClickListener {
                fragment.onWatermarkClickListener("logo")
            }
        }
    }

    override fun onAdFailedToLoad(code: Int) {
        // Don't do anything when the ads fail to load
    }
}
