/*
 * Requests recommended lyric entries from a fixed REST endpoint and hands back the RxJava
 * Observable that Retrofit produces for it. The companion builds a form parameter map, gets a
 * service from the shared Retrofit factory and calls the POST method the nested interface
 * declares.
 */
package com.selterel.garvotia.module.tool.editor.misc.service

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.vivashow.lyric.LyricInfoEntity
import com.dordeno.vivashow.utils.SimCardUtil
import com.selterel.garvotia.retrofit.RetrofitServiceFactory
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class LyricRecommendService {
    companion object RecommendRequester {

        /**
         * Every parameter is a fixed literal except the country code, so each call asks for the
         * same first page of up to 20 entries.
         */
        fun fetchRecommendList(): Observable<LyricInfoEntity<Any>> {
            val params = HashMap<String, String>()
            params["audioTypeModel"] = "1"
            params["modelCode"] = "640003"
            params["pageNum"] = "1"
            params["pageSize"] = "20"
            params["countryCode"] =
                SimCardUtil.getCountryCode(ContextHolder.getContext())
            params["isRecommend"] = "1"
            params["onlyLrc"] = "0"
            // The !! throws a NullPointerException here if the factory returns no service.
            return createApi()!!.queryLyrics(params)
        }

        private fun createApi(): LyricRecommendApi? {
            return RetrofitServiceFactory.getDefaultService(LyricRecommendApi::class.java)
        }
    }

    interface LyricRecommendApi {
        @POST("/api/rest/support/sp/audioinforecommendlistbymodelcode")
        @FormUrlEncoded
        fun queryLyrics(@FieldMap params: Map<String, String>): Observable<LyricInfoEntity<Any>>
    }
}
