/*
 * Exposes a pager whose paging sources come from SearchDataSource. The keyword is set on the data
 * source, and the next refresh of the results makes a source that searches for it.
 */
package com.dordeno.vivashow.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.dordeno.vivashow.search.page.SearchRepoPagingSource
import com.lorlavia.mobile.tools.service.template.VidTemplate
import kotlinx.coroutines.flow.Flow

/**
 * The template results page's data: the paged results of the keyword set on [dataSource].
 */
class SearchTemplateViewModel : ViewModel() {

    private val dataSource = SearchDataSource()

    fun dataSource(): SearchDataSource = dataSource

    /**
     * The Pager calls create for its first load and again after each invalidation, so setKeyword
     * alone does not reload the results.
     */
    val templateFlow: Flow<PagingData<VidTemplate>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) { dataSource.create() }.flow

    /** Makes the paging source of each load of the results, for the keyword last set. */
    class SearchDataSource {
        private var keyword = ""
        /**
         * The latest source made, which resultCount reads.
         */
        private var current: SearchRepoPagingSource? = null

        fun setKeyword(keyword: String) {
            this.keyword = keyword
        }

        fun getKeyword(): String = keyword

        /** The number of results the server reported for the last search. */
        fun resultCount(): Int = current?.resultCount ?: 0

        /**
         * Each call makes a new source with the same page size as the pager's config.
         */
        fun create(): SearchRepoPagingSource = SearchRepoPagingSource(PAGE_SIZE).also {
            it.keyword = keyword
            current = it
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
