package com.dordeno.mobile.platform.mediasource.api

import com.dordeno.mobile.platform.report.api.ReportApi
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/** Reports the install's source to the app's server, which answers the deep link it asks for. */
object SourceReportClient {

    /** The source found under key (gpRefer, facebook, tiktok ...) with what it found (origin). */
    @JvmStatic
    fun report(key: String, origin: String?): Single<ReportSourceResponse> =
        report(JSONObject().put(key, origin ?: "null"))

    /** The source's fields as they are (device ids of a store without referrer). */
    @JvmStatic
    fun report(content: JSONObject): Single<ReportSourceResponse> =
        ReportApi.reportSource(content).singleOrError().subscribeOn(Schedulers.io())
}
