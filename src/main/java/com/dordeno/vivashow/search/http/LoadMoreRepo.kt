/*
 * Fetches one page of template search results from the searchTemplate endpoint and turns them into
 * VidTemplate items. The request body carries the SIM country code, the community locale, the page
 * number, the keyword and a fixed page size of 20.
 */
package com.dordeno.vivashow.search.http

import com.dynamicload.framework.util.ContextHolder
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.vivashow.utils.AppFrameworkManager
import com.dordeno.vivashow.utils.SimCardUtil
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.template.net.SearchTemplateRespExt
import com.selterel.garvotia.template.net.TemplateProxy
import org.json.JSONObject

class LoadMoreRepo {

    suspend fun loadMore(keyword: String, page: Int): List<VidTemplate>? {
        val jsonObject = JSONObject().apply {
            put("country", SimCardUtil.getCountryCode(ContextHolder.getContext()))
            put("lang", AppFrameworkManager.getCommunityLocaleKey())
            put("pageNo", page)
            put("keyword", keyword)
            put("pageSize", 20)
            put("model", "")
        }
        // Any failure of the call itself returns null, so callers can tell a failed request apart
        // from an empty page.
        val response: SearchTemplateRespExt = try {
            ApiClient.createService(TemplateProxy.ApiService::class.java, "/api/rest/tc/searchTemplate")
                .searchTemplate(
                    HttpParams.buildQueryMap(
                        "/api/rest/tc/searchTemplate", jsonObject, false
                    )
                )
        } catch (e: Exception) {
            return null
        }
        return try {
            // Only keep items that have a sub-category other than "10"
            response.dataList?.filterNotNull()?.filter {
                it.subTcid != null && it.subTcid != "10"
            }?.map {
                it.convertToVidTemplate()
            } ?: listOf()
        } catch (e: java.lang.Exception) {
            null
        }
    }
}
