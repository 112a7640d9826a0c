package com.dordeno.moblie.component.feedbackapi

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.moblie.component.feedbackapi.model.CheckNewMessageResult
import io.reactivex.Single
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The support (work order) server's feedback API. */
object FeedbackApi {
    const val PATH_CHECK_NEW_MESSAGE = "/api/rest/workorder/checkNewMessage"

    interface Service {
        @POST(PATH_CHECK_NEW_MESSAGE)
        fun checkNewMessage(@Body body: RequestBody): Single<CheckNewMessageResult>
    }

    /** body: {"duiddigest": user id} */
    @JvmStatic
    fun checkNewMessage(json: JSONObject): Single<CheckNewMessageResult> {
        return ApiClient.createService(Service::class.java, PATH_CHECK_NEW_MESSAGE)
            .checkNewMessage(HttpParams.buildRequestBody(PATH_CHECK_NEW_MESSAGE, json))
    }
}
