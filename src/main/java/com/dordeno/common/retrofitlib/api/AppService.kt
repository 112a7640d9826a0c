/*
 * Declares the Retrofit calls to the app server. appConfig posts form fields and returns an RxJava
 * Flowable of a wrapped map. The other two are suspend functions that post a ready-made
 * RequestBody and return the decoded reply directly, so they must be called from a coroutine.
 */
package com.dordeno.common.retrofitlib.api

import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The app server's configuration calls: the A/B config, the personal recommendation configs, the ad config. */
interface AppService {
    @FormUrlEncoded
    @POST("/api/rest/support/appConfig")
    fun appConfig(@FieldMap queryMap: Map<String, String>): Flowable<BaseDataWrapper<Map<String, Any>>>

    @POST("/api/rest/rs/item/getPersonalConfigs")
    suspend fun getPersonalConfigs(@Body body: RequestBody): PersonalConfigsResponse

    @POST("/api/rest/support/advertise/v2/queryConfig")
    suspend fun queryConfig(@Body body: RequestBody): BaseDataWrapper<List<Map<String, Any>>>
}
