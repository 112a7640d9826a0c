/*
 * Exposes creator search results as a Paging flow, with pages of 20.
 */
package com.dordeno.vivashow.search.http

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.selterel.garvotia.template.net.SearchTemplateCreator
import com.selterel.garvotia.template.net.TemplateProxy
import kotlinx.coroutines.flow.Flow

class SearchNetRepo(private val apiService: TemplateProxy.ApiService) {

    fun getSearchCreatorList(keyword: String?): Flow<PagingData<SearchTemplateCreator>> {
        // The factory lambda builds a fresh SearchCreatorPagingSource whenever Paging asks for
        // one; the keyword may be null.
        return Pager(PagingConfig(pageSize = 20)) {
            SearchCreatorPagingSource(apiService, keyword)
        }.flow
    }
}
