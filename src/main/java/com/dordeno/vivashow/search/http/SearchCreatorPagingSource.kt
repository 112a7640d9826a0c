/*
 * Pages through the template search for a keyword and turns each page into creator entries. Each
 * load builds the query from country, language, page number and keyword. It keeps only items that
 * have an author and drops creators already emitted by earlier loads of this source instance. Page
 * keys are page numbers starting at 1.
 */
package com.dordeno.vivashow.search.http

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.vivashow.utils.AppFrameworkManager
import com.dordeno.vivashow.utils.SimCardUtil
import com.dynamicload.framework.util.ContextHolder
import com.selterel.garvotia.template.net.SearchTemplateCreator
import com.selterel.garvotia.template.net.TemplateProxy
import org.json.JSONObject

/**
 * The creators of the templates a keyword finds, page by page of the template search: each creator
 * once, in the order their first template comes.
 */
class SearchCreatorPagingSource(
    private val apiService: TemplateProxy.ApiService,
    private val keyword: String?
) : PagingSource<Int, SearchTemplateCreator>() {

    /**
     * Keys of the creators already emitted by this source's earlier loads.
     */
    private val seen = HashSet<String>()

    /**
     * Null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, SearchTemplateCreator>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchTemplateCreator> {
        val current = params.key ?: 1
        val paramJson = JSONObject().apply {
            put("country", SimCardUtil.getCountryCode(ContextHolder.getContext()))
            put("lang", AppFrameworkManager.getCommunityLanguage())
            put("pageNo", current)
            put("keyword", keyword ?: "")
            put("pageSize", PAGE_SIZE)
            put("model", "")
        }
        return try {
            val resp = apiService.searchTemplate(
                HttpParams.buildQueryMap(TemplateProxy.SEARCH_TEMPLATE_PATH, paramJson, false)
            )
            val creators = ArrayList<SearchTemplateCreator>()
            for (item in resp.dataList?.filterNotNull() ?: emptyList()) {
                val name = item.author
                if (name.isNullOrEmpty()) continue
                // A creatorId of 0 counts as absent, and the author name becomes the key; id 42
                // gives the key "42".
                val id = if (item.creatorId != 0L) item.creatorId.toString() else null
                // add returns false for a key seen before, so each creator appears once across
                // pages.
                if (seen.add(id ?: name)) {
                    creators.add(SearchTemplateCreator(id, name, null))
                }
            }
            // Stops when the server reports count 0 or an empty page; a page can still add no
            // creators, e.g. 20 items all by creators already seen, and loading goes on.
            val nextKey = if (resp.count != 0 && !resp.dataList.isNullOrEmpty()) current + 1 else null
            // Page 1 has no previous key; page 3 gives previous key 2 and next key 4.
            LoadResult.Page(creators, if (current == 1) null else current - 1, nextKey)
        } catch (e: Exception) {
            // Any exception turns into an error result, which shows up in the adapter's load
            // state.
            LoadResult.Error(e)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
