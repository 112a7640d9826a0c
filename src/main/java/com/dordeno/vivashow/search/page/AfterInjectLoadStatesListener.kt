/*
 * Reacts to every Paging load-state change of the search result list by updating the spinner, list
 * visibility and error flag on the fragment it is given. A refresh in progress sets the shared
 * firstLoad flag. The next successful refresh clears that flag and logs one result-enter event,
 * then logs exposure of the visible templates 100 ms later. These logs wait until the fragment is
 * resumed. A failed refresh logs a failed result-enter and shows the no-result view.
 */
package com.dordeno.vivashow.search.page

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class AfterInjectLoadStatesListener(
    private val firstLoad: Ref.BooleanRef,
    private val template: FragmentSearchTemplate
) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadStates: CombinedLoadStates) {
        when (loadStates.refresh) {
            is LoadState.NotLoading -> {
                template.ivLoading?.visibility = View.GONE
                template.oldKeyWord =
                    template.entity?.keyword.toString()
                // The list shows only once appending is idle as well, and stays hidden after a
                // flagged error; the flag is then cleared so the next settled load shows it.
                if (loadStates.append is LoadState.NotLoading) {
                    if (!template.isError) {
                        template.recyclerView?.visibility = View.VISIBLE
                    }
                    template.isError = false
                }
                // firstLoad is shared with the fragment, so only the first settled refresh after a
                // Loading state logs.
                if (!firstLoad.element) {
                    return
                }
                firstLoad.element = false
                template.logResultInResumeBlock {
                    template.recordResultEnter(true)
                    template.lifecycleScope.launch {
                        delay(100)
                        template.currentShowType = "search"
                        template.recordExposureRate()
                    }

                }
            }
            is LoadState.Loading -> {
                firstLoad.element = true
                if (template.mAdapter?.itemCount == 0) {
                    template.ivLoading?.visibility = View.VISIBLE
                }
            }
            is LoadState.Error -> {
                firstLoad.element = false
                template.ivLoading?.visibility = View.GONE

                template.logResultInResumeBlock {
                    template.recordResultEnter(
                        false
                    )

                }
                template.isError = true
                template.onNoSearchResult()
            }
        }
    }
}
