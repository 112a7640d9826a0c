/*
 * Reports the AppsFlyer UID and advertising ID to the backend and turns the reply into an
 * attribution result for the dispatcher. init runs only when the shared open flag is set; it
 * records the start time and schedules pushAttribution on the IO dispatcher two seconds later.
 * pushAttribution goes ahead only while the dispatcher still holds the ORGANIC attribution. Failed
 * or non-200 replies call retryDelayed until isOverTime, measured from startTime, becomes true;
 * after that the outcome is only tracked.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.mediasource.SourceDispatcher
import com.dordeno.mobile.platform.mediasource.base.BaseMediaSource
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.mediasource.ub.SourceTracker
import com.dordeno.mobile.platform.device.util.DeviceUtil
import com.dordeno.mobile.platform.report.api.ReportApi
import com.dordeno.mobile.platform.report.api.model.AppsFlyerPushResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Desc：AppsFlyer
 *
 */
internal class MediaSourceAppsFlyer(context: Context) :
    BaseMediaSource(context) {
    companion object {
        /**
         * Shared by every instance; while it is false, init returns at once and nothing is
         * scheduled.
         */
        var open = false
    }

    /**
     * Set by init and read by isOverTime, so the 120000 ms window starts when init runs.
     */
    var startTime: Long = 0
    private val OVER_TIME = 120000

    override fun init() {
        if (!open) {
            return
        }
        startTime = System.currentTimeMillis()
        setStatus(20)
        // AppsFlyer SDK 不存在时直接返回
        try {
            // Touching the class literal fails with a linkage error when the library is absent,
            // which is why Throwable, not Exception, is caught.
            AppsFlyerLib::class.java
        } catch (e: Throwable) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            delay(2000)
            pushAttribution()
        }
    }

    override fun pushAttribution() {
        // This is an identity comparison against the enum constant, so any non-organic attribution
        // the dispatcher already holds ends the push here.
        if (SourceDispatcher.getInstance().getAttribution() !== Attribution.ORGANIC) {
            return
        }
        val `object` = JSONObject()
        `object`.put("advertisingId", DeviceUtil.getAdvertisingId())
        `object`.put(
            "appsflyerId",
            AppsFlyerLib.getInstance().getAppsFlyerUID(ApiClient.getContext())
        )
        ReportApi.pushAppsFlyerId(`object`).subscribe(object :
            Observer<AppsFlyerPushResponse> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(response: AppsFlyerPushResponse) {
                // Any code other than 200 is handled like a transport error: it is retried inside
                // the 120000 ms window, and after that it is tracked once and dropped without
                // posting a result.
                if (response.code != 200) {
                    if (!isOverTime) {
                        retryDelayed(2 * 1000L)
                    } else {
                        SourceTracker.trackAfPush(
                            true,
                            From.AFPush,
                            Gson().toJson(response),
                            costTime()
                        )
                    }
                    return
                }
                val result =
                    AttributionResult()
                // With code 200 but no data or no mediaSource, the result is still tracked and
                // posted, with none of these fields set.
                if (response.data != null && response.data!!.mediaSource != null) {
                    result.attribution =
                        Attribution.fromValue(
                            response.data!!.mediaSource
                        )
                    result.from = From.AFPush
                    result.origin = Gson().toJson(response)
                    result.deepLinkConfigVO = response.data!!.deepLinkConfigVO
                    result.campaign = response.data!!.campaign
                    result.adset = response.data!!.afAdset
                    result.ad = response.data!!.afAd
                }
                SourceTracker.trackAfPush(
                    true,
                    From.AFPush,
                    Gson().toJson(response),
                    costTime()
                )
                SourceDispatcher.getInstance().postResult(result)
            }

            override fun onError(e: Throwable) {
                if (!isOverTime) {
                    retryDelayed(2 * 1000L)
                } else {
                    SourceTracker.trackAfPush(
                        false,
                        From.AFPush,
                        e.javaClass.simpleName + "-" + e.message,
                        costTime()
                    )
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Example: with init at t=0, a failure at 119 s is retried, while a failure at 120 s or later
     * is tracked and ends the attempts.
     */
    val isOverTime: Boolean
        get() = System.currentTimeMillis() - startTime >= OVER_TIME
}
