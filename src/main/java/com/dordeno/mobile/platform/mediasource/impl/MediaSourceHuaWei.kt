/*
 * Requests Huawei channel attribution from the server using device identifiers. The request goes
 * out only when the shared opened switch is on. On an IO coroutine it builds a JSON body with gaid
 * when present, plus oaid, uuid and androidId, and sends it with SourceReportClient.report. On
 * success it posts an AttributionResult carrying the server's deep-link config. On failure it
 * tracks the error and calls the inherited retry.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.dordeno.mobile.platform.fingerprint.FingerprintUtils
import com.dordeno.mobile.platform.mediasource.SourceDispatcher
import com.dordeno.mobile.platform.mediasource.api.SourceReportClient
import com.dordeno.mobile.platform.mediasource.base.BaseMediaSource
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.mediasource.ub.SourceTracker
import com.dordeno.mobile.platform.device.util.DeviceUtil
import com.dordeno.mobile.platform.device.util.OaidHelper
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 华为渠道归因：开关打开时才在 enter 时发起请求
 */
class MediaSourceHuaWei(context: Context) : BaseMediaSource(context) {

    override fun requestIfEnabled() {
        // opened lives in the companion, so one switch covers every instance, and it starts false.
        if (opened) {
            request()
        }
    }

    override fun request() {
        GlobalScope.launch(Dispatchers.IO) {
            val contentJson = JSONObject()
            val advertisingId = DeviceUtil.getAdvertisingId()
            if (!advertisingId.isNullOrEmpty()) {
                contentJson.put("gaid", advertisingId)
            }
            // Polls for the OAID: each attempt waits 50 ms, and an empty value becomes null, which
            // makes map fail. retry(100) allows up to 101 attempts, about 5 seconds at least,
            // before onErrorReturn gives "".
            val oaid = try {
                Single.just(true).delay(50, TimeUnit.MILLISECONDS)
                    .map { OaidHelper.getOaid().takeIf { TextUtils.isEmpty(it).not() } }
                    .retry(100)
                    .onErrorReturn { "" }
                    .await()
            } catch (e: Exception) {
                null
            }
            // org.json put with a null value removes the key, so oaid is omitted only when the
            // catch path ran.
            contentJson.put("oaid", oaid)
            contentJson.put("uuid", FingerprintUtils.getUuid(context))
            contentJson.put("androidId", DeviceUtil.getAndroidId())
            SourceReportClient.report(contentJson).subscribe(object : SingleObserver<ReportSourceResponse> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: ReportSourceResponse) {
                    val result = AttributionResult()
                    result.attribution = Attribution.HUAWEI
                    result.from = From.HUAWEI
                    // The string "null" is tracked when the response has no data, and
                    // result.origin is then left unset.
                    var origin = "null"
                    if (t.data != null) {
                        origin = Gson().toJson(t.data)
                        result.deepLinkConfigVO = t.data.deepLinkResponse
                        result.origin = origin
                    }
                    SourceTracker.track(true, From.HUAWEI, origin)
                    SourceDispatcher.instance.postResult(result)
                }

                override fun onError(e: Throwable) {
                    SourceTracker.track(false, From.HUAWEI, e.javaClass.simpleName + "-" + e.message)
                    // retry comes from BaseMediaSource. Tracking happens first, so every failed
                    // attempt is recorded.
                    retry()
                }
            })
        }
    }

    companion object {
        //华为归因开关
        var opened = false
    }
}
