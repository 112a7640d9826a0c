/*
 * Renders the footer row of the paged search list: a loading indicator while the next page loads,
 * and a no-more-results view once paging has ended. Paging first calls displayLoadStateAsItem to
 * decide whether the row exists, then onCreateViewHolder and onBindViewHolder fill it.
 * onBindViewHolder also notifies mResultEnterListener when the end is shown.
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
import com.dordeno.vivashow.search.databinding.SearchResultListFooterBinding

class LoadMoreAdapter : LoadStateAdapter<RecyclerBindVH<SearchResultListFooterBinding>>() {

    /**
     * Optional; when null, the end-of-list view still shows but nothing is notified.
     */
    var mResultEnterListener: ResultEnterListener? = null

    interface ResultEnterListener {
        fun onEndReached()
    }

    /**
     * Always 2 whatever the state, so every footer shares one view type.
     */
    override fun getStateViewType(loadState: LoadState): Int {
        return 2
    }

    override fun onBindViewHolder(
        holder: RecyclerBindVH<SearchResultListFooterBinding>,
        loadState: LoadState
    ) {
        holder.binding.noMoreView.visibility = if (loadState is LoadState.NotLoading &&
            loadState.endOfPaginationReached
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (loadState is LoadState.NotLoading &&
            loadState.endOfPaginationReached) {
            // Runs on every bind in the end state, so rebinding the same footer calls onEndReached
            // again.
            mResultEnterListener?.onEndReached()
        }
        holder.binding.loadingView.visibility = if (loadState is LoadState.Loading) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The base rule keeps the row only for Loading or Error. The extra clause also keeps it for
     * NotLoading with endOfPaginationReached, so the no-more view can appear. An Error row binds
     * with both views GONE.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return super.displayLoadStateAsItem(loadState) ||
            loadState is LoadState.NotLoading && loadState.endOfPaginationReached
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RecyclerBindVH<SearchResultListFooterBinding> {
        val binding = DataBindingUtil.inflate<SearchResultListFooterBinding>(
            LayoutInflater.from(parent.context), R.layout.search_result_list_footer, parent, false
        )
        return RecyclerBindVH(binding)
    }
}
