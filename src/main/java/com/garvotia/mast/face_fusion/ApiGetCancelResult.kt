/*
 * Builds a cancel request from the business id and the helper's cancel type. It posts the request
 * to the cancel endpoint and waits for the single response, which it returns.
 */
package com.garvotia.mast.face_fusion

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.vivashow.kotlinext.toJson
import com.garvotia.mast.api.FaceFusionApi
import com.garvotia.mast.bean.FaceFusionCancelContent
import com.garvotia.mast.bean.FaceFusionCancelResult
import org.json.JSONObject

internal suspend fun apiGetCancelResult(businessId: String, helper: FaceFusionHelper): FaceFusionCancelResult {
    val faceFusionCancel = FaceFusionCancelContent(businessId, helper.getCancelType())
    val faceFusionRequest = faceFusionCancel.toJson() ?: ""
    val faceFusionJson = JSONObject(faceFusionRequest)
    val cancelInputApi = ApiClient.createService(FaceFusionApi::class.java, "/api/rest/cfc/file/out/cancel/make")
    // blockingGet blocks the calling thread instead of suspending, and it rethrows any error from
    // the request.
    return cancelInputApi.cancelFaceFusion(HttpParams.buildRequestBody("/api/rest/cfc/file/out/cancel/make", faceFusionJson)).blockingGet()
}
