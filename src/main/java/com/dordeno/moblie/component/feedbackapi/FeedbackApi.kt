/*
 * Client of the support server's work-order endpoints. Each method turns a JSONObject body into a
 * request body through HttpParams.buildRequestBody with the endpoint path, then calls the matching
 * method of a Retrofit service that ApiClient creates for that path. The results are RxJava
 * Singles, so nothing is sent until the caller subscribes, and errors arrive through the Single.
 */
package com.dordeno.moblie.component.feedbackapi

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.BaseResponse
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.moblie.component.feedbackapi.model.CheckNewMessageResult
import com.dordeno.moblie.component.feedbackapi.model.HistoryLogResult
import com.dordeno.moblie.component.feedbackapi.model.NewIssueRequest
import com.dordeno.moblie.component.feedbackapi.model.NewIssueResult
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The support (work order) server's feedback API. */
object FeedbackApi {
    const val PATH_CHECK_NEW_MESSAGE = "/api/rest/workorder/checkNewMessage"
    const val PATH_CREATE_ISSUE = "/api/rest/workorder/createIssue"
    const val PATH_UPDATE_ISSUE = "/api/rest/workorder/updateIssue"
    const val PATH_MARK_ISSUE_READ = "/api/rest/workorder/markIssueRead"
    const val PATH_HISTORY_LOG = "/api/rest/workorder/getHistoryLog"

    /**
     * Retrofit interface. Every endpoint is a POST whose body is the prepared RequestBody, and
     * each answer is parsed into the typed result.
     */
    interface Service {
        @POST(PATH_CHECK_NEW_MESSAGE)
        fun checkNewMessage(@Body body: RequestBody): Single<CheckNewMessageResult>

        @POST(PATH_CREATE_ISSUE)
        fun createIssue(@Body body: RequestBody): Single<NewIssueResult>

        @POST(PATH_UPDATE_ISSUE)
        fun updateIssue(@Body body: RequestBody): Single<BaseResponse>

        @POST(PATH_MARK_ISSUE_READ)
        fun markIssueRead(@Body body: RequestBody): Single<BaseResponse>

        @POST(PATH_HISTORY_LOG)
        fun getHistoryLog(@Body body: RequestBody): Single<HistoryLogResult>
    }

    /** body: {"duiddigest": user id} */
    @JvmStatic
    fun checkNewMessage(json: JSONObject): Single<CheckNewMessageResult> {
        // Called by FeedbackManager.Checker with the user id. The raw answer is returned, and its
        // success flag is left to the caller.
        return ApiClient.createService(Service::class.java, PATH_CHECK_NEW_MESSAGE)
            .checkNewMessage(HttpParams.buildRequestBody(PATH_CHECK_NEW_MESSAGE, json))
    }

    /** A new issue (work order) of the user; answers its id. */
    @JvmStatic
    fun createIssue(request: NewIssueRequest): Single<NewIssueResult> {
        // Gson turns the request into JSON text, which is read back as a JSONObject, so the body's
        // keys are the request's Gson field names.
        val json = JSONObject(Gson().toJson(request))
        return ApiClient.createService(Service::class.java, PATH_CREATE_ISSUE)
            .createIssue(HttpParams.buildRequestBody(PATH_CREATE_ISSUE, json))
    }

    /** A text message to an issue. body: {"issueReportId", "content", "chatLogType"} */
    @JvmStatic
    fun sendChatMessage(json: JSONObject): Single<BaseResponse> {
        return ApiClient.createService(Service::class.java, PATH_UPDATE_ISSUE)
            .updateIssue(HttpParams.buildRequestBody(PATH_UPDATE_ISSUE, json))
    }

    /** An attachment message (image, video or file urls in content) to an issue; same body. */
    @JvmStatic
    fun sendChatLog(json: JSONObject): Single<BaseResponse> {
        // Attachment and text messages share the updateIssue endpoint; only the content differs.
        return sendChatMessage(json)
    }

    /** body: {"isNew": 2, "issueId"}: support's answers of the issue are read. */
    @JvmStatic
    fun markIssueRead(json: JSONObject): Single<BaseResponse> {
        return ApiClient.createService(Service::class.java, PATH_MARK_ISSUE_READ)
            .markIssueRead(HttpParams.buildRequestBody(PATH_MARK_ISSUE_READ, json))
    }

    /** body: {"pageSize", "pageNo"}: one page of the user's chat logs, newest first. */
    @JvmStatic
    fun fetchHistoryLogs(json: JSONObject): Single<HistoryLogResult> {
        return ApiClient.createService(Service::class.java, PATH_HISTORY_LOG)
            .getHistoryLog(HttpParams.buildRequestBody(PATH_HISTORY_LOG, json))
    }
}
