/*
 * Keeps the screen's latest search in a state flow that starts out empty; a page collecting it
 * gets the latest search at once, then every later one.
 */
package com.dordeno.vivashow.search.viewmodel

import androidx.lifecycle.ViewModel
import com.dordeno.vivashow.search.SearchEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The search screen's current search, shared by its result pages: the screen hands each search
 * in, the pages collect it and load their results.
 */
class SearchViewModel : ViewModel() {
    /**
     * Null until the first search, which filterNotNull hides; StateFlow skips a value equal to the
     * current one, and SearchEntity keeps Object's equals, so only handing in the very same object
     * again is skipped.
     */
    private val searchEntity = MutableStateFlow<SearchEntity?>(null)

    fun search(entity: SearchEntity) {
        searchEntity.value = entity
    }

    fun searchEntityFlow(): Flow<SearchEntity> = searchEntity.filterNotNull()
}
