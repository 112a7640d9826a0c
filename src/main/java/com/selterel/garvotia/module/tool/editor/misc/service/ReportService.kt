/*
 * Declares one suspending Retrofit call that posts params to the feedback endpoint as form-encoded
 * fields, one field per map entry, and returns the parsed wrapper or null.
 */
package com.selterel.garvotia.module.tool.editor.misc.service

import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper
import com.selterel.garvotia.retrofit.entity.EmptyEntity
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The infringement report of the preview wheel, sent as a feedback entry to the app server. */
interface ReportService {
    @POST("/api/rest/feedback/add")
    @FormUrlEncoded
    suspend fun submitFeedback(@FieldMap params: Map<String, String>): BaseDataWrapper<EmptyEntity>?
}
