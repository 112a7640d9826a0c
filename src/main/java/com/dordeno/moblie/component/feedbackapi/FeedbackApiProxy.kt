/*
 * Builds a Retrofit service for the FAQ configuration endpoint and posts a JSON query to it. The
 * parsed FAQResult comes back as a one-shot Rx Single.
 */
package com.dordeno.moblie.component.feedbackapi

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.moblie.component.feedbackapi.model.FAQResult
import io.reactivex.Single
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The FAQ entries (support configuration of the FAQ and course models). */
object FeedbackApiProxy {
    const val PATH_FAQ_LIST = "/api/rest/support/appConfig/queryConfiguration"

    interface Service {
        @POST(PATH_FAQ_LIST)
        fun getFAQList(@Body body: RequestBody): Single<FAQResult>
    }

    /** param: {"lang", "country", "modelCode": "62007[,62006]"} */
    @JvmStatic
    fun getFAQList(param: JSONObject): Single<FAQResult> {
        // The same path goes to both createService and buildRequestBody, so the service and its
        // request body are made for one endpoint. With the usual Rx adapter, nothing is sent until
        // the Single is subscribed.
        return ApiClient.createService(Service::class.java, PATH_FAQ_LIST)
            .getFAQList(HttpParams.buildRequestBody(PATH_FAQ_LIST, param))
    }
}
