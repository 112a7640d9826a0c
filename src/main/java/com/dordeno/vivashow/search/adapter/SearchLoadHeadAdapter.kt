/*
 * Supplies a header row for the paged search list that is visible only when paging is NotLoading
 * with endOfPaginationReached. It follows the same displayLoadStateAsItem, onCreateViewHolder and
 * onBindViewHolder sequence as the footer adapter, but holds no listener.
 */
package com.dordeno.vivashow.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.dordeno.vivashow.base.RecyclerBindVH
import com.dordeno.vivashow.search.R
import com.dordeno.vivashow.search.databinding.SearchResultListHeadviewBinding

class SearchLoadHeadAdapter : LoadStateAdapter<RecyclerBindVH<SearchResultListHeadviewBinding>>() {
    override fun getStateViewType(loadState: LoadState): Int {
        // Fixed type 0, unlike the 2 returned by LoadMoreAdapter.
        return 0
    }

    override fun onBindViewHolder(
        holder: RecyclerBindVH<SearchResultListHeadviewBinding>,
        loadState: LoadState
    ) {
        // While Loading or Error, the row still exists through the base rule, but its root is
        // GONE, so it takes no visible space.
        holder.binding.rootLayout.visibility = if (loadState is LoadState.NotLoading &&
            loadState.endOfPaginationReached) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return super.displayLoadStateAsItem(loadState) ||
            loadState is LoadState.NotLoading && loadState.endOfPaginationReached
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RecyclerBindVH<SearchResultListHeadviewBinding> {
        val binding = DataBindingUtil.inflate<SearchResultListHeadviewBinding>(
            LayoutInflater.from(parent.context),
            R.layout.search_result_list_headview,
            parent,
            false
        )
        return RecyclerBindVH(binding)
    }
}
