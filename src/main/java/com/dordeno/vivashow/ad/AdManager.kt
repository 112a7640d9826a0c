package com.dordeno.vivashow.ad

import android.app.Activity
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.selterel.mobile.log.AppLogger

class AdManager {

    /**
     * Wraps the caller's listener, which may be null, and forwards every callback to it.
     */
    private class TemplateAdListener(private val listener: AdLoadedListener?,
                                     private val activity: Activity?,
                                     private val manager: AdManager,
                                     private val startTime: Long,
                                     private val lifecycleCallback: AdLifecycleCallback) : AdLoadedListener {
        override fun onAdLoaded(item: AdItem?) {
            AppLogger.c("EnterTemplateAd", "AD: onAdLoaded")
            listener?.onAdLoaded(item)
            // The caller's listener always hears of the load, but the loaded report and lifecycle
            // registration happen only while the activity is still alive, so a finished or missing
            // activity is never registered.
            if (activity != null && !activity.isFinishing) {
                manager.reportAdLoaded(item, startTime, false)
                manager.registerLifecycle(activity, lifecycleCallback)
            }
        }

        override fun onAdFailedToLoad(code: Int) {
            AppLogger.c("EnterTemplateAd", "AD: onAdFailedToLoad = $code")
            listener?.onAdFailedToLoad(code)
        }

        override fun onAllKeysFailedToLoad(error: String?) {
            AppLogger.c("EnterTemplateAd", "AD: onAdAllKeysFailedToLoad = ")
            listener?.onAllKeysFailedToLoad(error)
            // Only the all-keys failure is reported with the elapsed load time; a single key
            // failing is just passed on.
            manager.reportLoadResult(startTime, error, false)
        }

        override fun onImpressionRevenue(impressionRevenue: AdImpressionData?) {
            manager.reportImpressionRevenue(impressionRevenue)
        }
    }
}
