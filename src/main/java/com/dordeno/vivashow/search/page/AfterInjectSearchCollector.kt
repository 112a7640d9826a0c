/*
 * Collects the search screen's entries for as long as the caller's coroutine runs. Each entry with
 * a nonempty keyword becomes the fragment's entity and the data source's keyword, and starts a new
 * search.
 */
package com.dordeno.vivashow.search.page

import kotlinx.coroutines.flow.collect

internal class AfterInjectSearchCollector(private val template: FragmentSearchTemplate) {
    suspend fun collectSearchEntity() {
        template.searchViewModel.searchEntityFlow()
            .collect {
                template.apply {
                    if (it.keyword.isNullOrEmpty()) {
                        return@collect
                    }
                    entity = it
                    searchTemplateViewModel.dataSource().setKeyword(entity?.keyword.toString())
                    requestSearch(true)
                }
            }
    }
}
