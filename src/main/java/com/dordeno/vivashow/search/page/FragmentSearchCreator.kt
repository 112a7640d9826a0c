/*
 * Shows the creators for the current search. It shares the activity's SearchViewModel with the
 * other result page. For each new non-empty keyword it starts a paging load whose pages go into
 * the adapter. A load-state listener shows the empty view when the first load fails or finishes
 * with nothing. A tap opens the creator's user center.
 */
package com.dordeno.vivashow.search.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.vivashow.search.R
import com.dordeno.vivashow.search.adapter.SearchCreatorAdapter
import com.dordeno.vivashow.search.http.SearchNetRepo
import com.dordeno.vivashow.search.viewmodel.SearchViewModel
import com.dordeno.vivashow.utils.NavigationUtils
import com.selterel.garvotia.template.net.TemplateProxy
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The creators tab of the search screen: the creators of the templates the keyword finds, paged
 * from the server; a tap opens the creator's page.
 */
class FragmentSearchCreator : Fragment() {

    /**
     * Held by the fragment rather than by the view, so it outlives a view the pager rebuilds.
     */
    private val adapter = SearchCreatorAdapter()
    private var listJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_creator, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list: RecyclerView = view.findViewById(R.id.rv_search_creator)!!
        val empty: View = view.findViewById(R.id.tv_no_creator)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Passes the creator's id, name and avatar, with "search" as the last argument.
        adapter.itemClickListener = { creator ->
            NavigationUtils.openUCenter(requireContext(), creator.creatorId, creator.creatorName,
                creator.creatorAvatarUrl, "", "search")
        }
        adapter.addLoadStateListener { states ->
            val done = states.refresh is LoadState.NotLoading && states.append.endOfPaginationReached
            // The first load is done once it succeeded and nothing more can be appended; e.g. an
            // empty first page with no next key leaves 0 items and shows the empty view, while
            // loading keeps it hidden.
            empty.visibility = if (states.refresh is LoadState.Error || done && adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        val repo = SearchNetRepo(ApiClient.createService(TemplateProxy.ApiService::class.java, TemplateProxy.SEARCH_TEMPLATE_PATH))
        // Scoped to the activity, so both result pages see the same search.
        val searchViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            // The state flow hands over the latest search when collecting starts, so a page
            // created after the search still loads it.
            searchViewModel.searchEntityFlow().collect { entity ->
                val keyword = entity.keyword
                // An empty keyword starts no load, and the current results stay.
                if (keyword.isNullOrEmpty()) return@collect
                // Stops the previous keyword's load, so its pages cannot arrive after the new
                // one's.
                listJob?.cancel()
                listJob = viewLifecycleOwner.lifecycleScope.launch {
                    // collectLatest cancels a submitData still running when newer PagingData
                    // comes.
                    repo.getSearchCreatorList(keyword).collectLatest { adapter.submitData(it) }
                }
            }
        }
    }
}
