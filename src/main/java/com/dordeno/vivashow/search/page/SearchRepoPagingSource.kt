/*
 * Loads template search results page by page for the Paging library, with pages numbered from 1.
 * Each load sends the keyword, page number, page size, country and language to the template search
 * endpoint. It then converts the response's non-null items to VidTemplate, drops those with
 * subtype "10", and records the server's total in resultCount for callers to read.
 */
package com.dordeno.vivashow.search.page

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dynamicload.framework.util.ContextHolder
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.vivashow.utils.AppFrameworkManager
import com.dordeno.vivashow.utils.SimCardUtil
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.template.net.SearchTemplateRespExt
import com.selterel.garvotia.template.net.TemplateProxy
import org.json.JSONObject

class SearchRepoPagingSource(
    val pageSize: Int
) : PagingSource<Int, VidTemplate>() {

    /**
     * Read on every load, so a new value only takes effect on the next load or refresh.
     */
    var keyword: String = ""
    var resultCount = 0

    /**
     * With no refresh key, a refresh always restarts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, VidTemplate>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VidTemplate> {
        // The first load has no key, so it starts at page 1.
        val current = params.key ?: 1
        val paramJson = JSONObject().apply {
            put("country", SimCardUtil.getCountryCode(ContextHolder.getContext()))
            put("lang", AppFrameworkManager.getCommunityLanguage())
            put("pageNo", current)
            put("keyword", keyword)
            put("pageSize", pageSize)
            put("model", "")
        }
        try {
            val service = ApiClient.createService(
                TemplateProxy.TemplateService::class.java,
                "/api/rest/tc/searchTemplate"
            )
            val requestJsonObject = HttpParams.buildQueryMap("/api/rest/tc/searchTemplate", paramJson, false)
            val resp = service.searchTemplate(requestJsonObject)

            // An empty first page is reported as an error
            if (current == 1 && resp.count == 0) {
                resultCount = 0
                return LoadResult.Error(Throwable())
            }

            // This is the server's total, not the size of the filtered list.
            resultCount = resp.totalCount
            val templates = resp.toVidTemplates().filterTemplates()

            // Paging continues while the server returns items, even if filtering leaves this page
            // empty; for example, page 3 with data gives next key 4.
            val nextKey = if (resp.count != 0 && !resp.dataList.isNullOrEmpty()) current + 1 else null
            val prevKey = if (current == 1) null else current - 1
            return LoadResult.Page(templates, prevKey, nextKey)
        } catch (e: Exception) {
            // 异常的时候
            return LoadResult.Error(e)
        }
    }

    private fun List<VidTemplate>.filterTemplates(): List<VidTemplate> {
        if (this.isEmpty()) {
            return this
        }
        val filteredList = ArrayList<VidTemplate>()
        for (template: VidTemplate in this) {
            if ("10" != template.subtype) {
                filteredList.add(template)
            }
        }
        return filteredList
    }

    private fun SearchTemplateRespExt.toVidTemplates(): List<VidTemplate> {
        // A null dataList becomes an empty list instead of failing.
        return this.dataList?.filterNotNull()?.map {
            it.convertToVidTemplate()
        } ?: listOf()
    }
}
