/*
 * Hosts a two-column paged grid of templates with load-state header and footer rows.
 * AfterInjectSearchCollector feeds keywords into requestSearch, AfterInjectLoadStatesListener
 * toggles views and logs results, and countPages tracks how many pages succeeded. requestSearch
 * starts collecting the view model's template flow once per view and afterwards only refreshes the
 * adapter. Analytics blocks that arrive while the fragment is not resumed are queued and run on
 * the next onResume. The preview wheel's page requests arrive over the global event bus, which is
 * registered from onCreate to onDestroy, and fetch page pagesLoaded + 1 outside the adapter.
 */
package com.dordeno.vivashow.search.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.eventbus.TemplateSearchRequestEvent
import com.dordeno.vivashow.lib.ad.AdImpressionData
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.manager.LoadingManager
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.search.R
import com.dordeno.vivashow.search.SearchEntity
import com.dordeno.vivashow.search.adapter.LoadMoreAdapter
import com.dordeno.vivashow.search.adapter.SearchLoadHeadAdapter
import com.dordeno.vivashow.search.adapter.SearchResultAdapter
import com.dordeno.vivashow.search.http.LoadMoreRepo
import com.dordeno.vivashow.search.viewmodel.SearchTemplateViewModel
import com.dordeno.vivashow.search.viewmodel.SearchViewModel
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref

/**
 * The template results of the search screen: the keyword the screen searches (SearchViewModel)
 * is loaded page by page from the server, two a row; a tap opens the results in the template
 * preview wheel, which asks here for the next page (TemplateSearchRequestEvent) as it reaches the
 * end.
 */
internal class FragmentSearchTemplate : Fragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView; the listeners reach these views through
     * safe calls, so they do nothing once the view is gone.
     */
    var ivLoading: View? = null
    var recyclerView: RecyclerView? = null
    var noResultView: View? = null
    /**
     * Its itemCount decides whether the spinner shows while loading, and its snapshot backs clicks
     * and exposure logging.
     */
    var mAdapter: SearchResultAdapter? = null
    var entity: SearchEntity? = null
    /**
     * Set by the load-state listener to the keyword of the last settled refresh.
     */
    var oldKeyWord: String = ""
    /**
     * Set on a failed refresh to keep the list hidden until a later settled load; cleared for each
     * new search.
     */
    var isError = false
    /**
     * Sent as expo_from with each exposure event; the load-state listener sets it to "search"
     * before logging.
     */
    var currentShowType = ""
    /**
     * Both view models are set in onCreate, before onViewCreated and the collectors use them.
     */
    lateinit var searchViewModel: SearchViewModel
    lateinit var searchTemplateViewModel: SearchTemplateViewModel

    /**
     * A mutable box shared with AfterInjectLoadStatesListener: true while a refresh loads, false
     * once its outcome is logged.
     */
    private val firstLoad = Ref.BooleanRef()
    /**
     * Analytics blocks waiting for the fragment to reach RESUMED; they are drained in onResume.
     */
    private val resumeBlocks = ArrayList<() -> Unit>()
    /**
     * The coroutine that submits paging data; it stays null until the first search of a view, so
     * each new view starts its own collection.
     */
    private var searchJob: Job? = null
    /**
     * Kept so that recordExposureRate can shift list positions by the header's row count.
     */
    private var header: SearchLoadHeadAdapter? = null

    /** Pages of the results loaded so far: the list's, then those the preview wheel asked for. */
    private var pagesLoaded = 0
    /** Pages of the results the list itself has loaded. */
    private var listPagesLoaded = 0
    /**
     * The previous states seen by countPages, which it compares with the new ones to spot loads
     * that finished.
     */
    private var lastStates: CombinedLoadStates? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so it is shared with everything else scoped to that activity;
        // the template view model below belongs to this fragment alone.
        searchViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        searchTemplateViewModel = ViewModelProvider(this).get(SearchTemplateViewModel::class.java)
        // Registration lasts until onDestroy, so onTemplateSearchRequest can run while no view
        // exists.
        EventBusHelper.getGlobalBus().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_template, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivLoading = view.findViewById(R.id.iv_loading)
        noResultView = view.findViewById(R.id.tv_no_result)
        val list: RecyclerView = view.findViewById(R.id.rv_search_result)!!
        recyclerView = list
        val adapter = SearchResultAdapter()
        mAdapter = adapter
        adapter.itemClickListener = { template, pos -> onItemClick(template, pos) }
        val footer = LoadMoreAdapter()
        footer.mResultEnterListener = LoadMoreListener()
        val head = SearchLoadHeadAdapter()
        header = head
        // The header shows the prepend load state and the footer shows the append state around the
        // templates.
        val concat = adapter.withLoadStateHeaderAndFooter(head, footer)
        val grid = GridLayoutManager(requireContext(), 2)
        // the header and footer take the whole row
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With a 1-row header and 10 templates, positions 1 to 10 map to 0..9 and take one
            // span; position 0 and the footer at 11 take two spans.
            override fun getSpanSize(position: Int): Int =
                if (position - head.itemCount in 0 until adapter.itemCount) 1 else 2
        }
        list.layoutManager = grid
        list.adapter = concat
        // Every load-state change reaches both listeners: the first toggles views and logs, the
        // second counts pages.
        adapter.addLoadStateListener(AfterInjectLoadStatesListener(firstLoad, this))
        adapter.addLoadStateListener { countPages(it) }
        // The collector runs in the view's scope, so it stops with the view and starts again when
        // a new view is created.
        viewLifecycleOwner.lifecycleScope.launch {
            AfterInjectSearchCollector(this@FragmentSearchTemplate).collectSearchEntity()
        }
    }

    override fun onResume() {
        super.onResume()
        // Copying first means that any block added while these run stays in resumeBlocks rather
        // than changing the list being looped over.
        val blocks = ArrayList(resumeBlocks)
        resumeBlocks.clear()
        blocks.forEach { it() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The job ran in the view's lifecycle scope and has ended with it; clearing the field
        // makes the next requestSearch start a fresh collection.
        searchJob = null
        recyclerView = null
        ivLoading = null
        noResultView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getGlobalBus().unregister(this)
    }

    /** Loads the results of the keyword set on the data source: at first, or again from page 1. */
    fun requestSearch(isNewSearch: Boolean) {
        // Returns without searching until the view, and with it the adapter, has been created.
        val adapter = mAdapter ?: return
        noResultView?.visibility = View.GONE
        if (isNewSearch) {
            // a failure of the search before does not hide the results of this one
            isError = false
            recyclerView?.scrollToPosition(0)
        }
        // The first call for a view starts collecting templateFlow, and collectLatest drops a
        // stream still being submitted when a newer one arrives. Later calls only ask the adapter
        // to refresh.
        if (searchJob == null) {
            searchJob = viewLifecycleOwner.lifecycleScope.launch {
                searchTemplateViewModel.templateFlow.collectLatest { adapter.submitData(it) }
            }
        } else {
            adapter.refresh()
        }
    }

    /** Runs block now when the page shows, else when it shows next. */
    fun logResultInResumeBlock(block: () -> Unit) {
        // Queued blocks run once, in the order they were queued.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            block()
        } else {
            resumeBlocks.add(block)
        }
    }

    /**
     * Logs one result-enter event with the keyword, success or fail, trending or input as the
     * source, and the data source's result count. With no entity, the keyword is empty and the
     * source is input.
     */
    fun recordResultEnter(success: Boolean) {
        val map = HashMap<String, String>()
        map["keyword"] = entity?.keyword ?: ""
        map["result"] = if (success) "success" else "fail"
        map["from"] = if (entity?.fromTrending == true) "trending" else "input"
        map["count"] = searchTemplateViewModel.dataSource().resultCount().toString()
        AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Template_Search_Result_Enter_V1_0_0", map)
    }

    /** Reports the templates the list shows now as seen. */
    fun recordExposureRate() {
        // Returns quietly when the view or grid is gone or when nothing is laid out.
        val grid = recyclerView?.layoutManager as? GridLayoutManager ?: return
        val first = grid.findFirstVisibleItemPosition()
        val last = grid.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        val items = mAdapter?.snapshot()?.items ?: return
        // the header stands before the templates in the list
        val headerCount = header?.itemCount ?: 0
        // With a 1-row header and visible positions 0 to 4, templates 0 to 3 are reported.
        // Position 0 maps to -1 and is skipped by getOrNull, and so is the footer row.
        for (position in first..last) {
            val template = items.getOrNull(position - headerCount) ?: continue
            val map = HashMap<String, String>()
            map["template_id"] = template.ttid ?: ""
            map["template_name"] = template.title ?: ""
            map["expo_from"] = currentShowType
            AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Template_Search_Template_Exposure_V1_0_0", map)
        }
    }

    /**
     * Called on a failed refresh; requestSearch hides the no-result view again.
     */
    fun onNoSearchResult() {
        recyclerView?.visibility = View.GONE
        noResultView?.visibility = View.VISIBLE
    }

    /** Opens the results in the template preview wheel at the tapped one. */
    fun onItemClick(vidTemplate: VidTemplate?, pos: Int) {
        // Returns if the fragment is detached, the template is null, or the template is not in the
        // loaded snapshot.
        val activity = activity ?: return
        val template = vidTemplate ?: return
        val items = mAdapter?.snapshot()?.items ?: return
        // The wheel opens at this place among the loaded items; the adapter's pos is used only in
        // the click event, one-based.
        val index = items.indexOf(template)
        if (index < 0) return
        saveTemplate(template)
        val map = HashMap<String, String>()
        map["template_id"] = template.ttid ?: ""
        map["order"] = (pos + 1).toString()
        map["keyword"] = entity?.keyword ?: ""
        AnalyticsAgent.getUserBehaviorService().onKVEvent(activity, "Template_Search_Template_Click_V1_0_0", map)
        // The wheel gets a new list holding every loaded template; nothing opens if the editor
        // service is not found.
        ModuleServiceMgr.getService(IEditorService::class.java)?.startTemplateWheel(
            activity, ArrayList(items), index, "", entity?.keyword ?: "", FROM_TEMPLATE_SEARCH, false
        )
    }

    /** The preview wheel reached the last result: loads the next page and hands it to the wheel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateSearchRequest(event: TemplateSearchRequestEvent) {
        // Requests are ignored while no keyword is set, or after a page came back empty until the
        // next finished refresh resets wheelReachedEnd.
        val keyword = searchTemplateViewModel.dataSource().getKeyword()
        if (keyword.isEmpty() || wheelReachedEnd) {
            return
        }
        // For example, if 3 pages are loaded, the wheel gets page 4; once it arrives, pagesLoaded
        // becomes 4 and the next request asks for page 5.
        val page = pagesLoaded + 1
        // This runs in the fragment's scope, not the view's, so it can finish while the view is
        // gone.
        lifecycleScope.launch {
            // A null answer leaves the counters unchanged, so the next request asks for the same
            // page again.
            val more = LoadMoreRepo().loadMore(keyword, page) ?: return@launch
            if (more.isEmpty()) {
                wheelReachedEnd = true
                return@launch
            }
            pagesLoaded = page
            ModuleServiceMgr.getService(IEditorService::class.java)?.setTemplateWheelLoadData(more)
        }
    }

    /**
     * Set when the wheel's extra page came back empty; countPages clears it on each finished
     * refresh.
     */
    private var wheelReachedEnd = false

    /** Counts the pages the list loaded: one for each first load or next page that succeeded. */
    private fun countPages(states: CombinedLoadStates) {
        // The first state seen only becomes the baseline, because no finished load can be seen
        // from it.
        val before = lastStates
        lastStates = states
        if (before == null) return
        // A refresh going from Loading to NotLoading restarts both counters at page 1.
        if (before.refresh is LoadState.Loading && states.refresh is LoadState.NotLoading) {
            pagesLoaded = 1
            listPagesLoaded = 1
            wheelReachedEnd = false
        } else if (before.append is LoadState.Loading && states.append is LoadState.NotLoading) {
            listPagesLoaded++
            pagesLoaded = maxOf(pagesLoaded, listPagesLoaded)
        }
    }


    /**
     * If the ad list fails to load, this closes the loading dialog and opens the tapped template
     * as a normal click; a loaded ad only closes the dialog.
     */
    inner class AdLoadCallback(
        private val vidTemplate: VidTemplate?, private val pos: Int
    ) : AdLoadedListener {
        override fun onAdFailedToLoad(code: Int) {
        }

        override fun onAdListFailedToLoad(errorCodeList: String?) {
            LoadingManager.dismiss()
            onItemClick(vidTemplate, pos)
        }

        override fun onImpressionRevenue(impressionRevenue: AdImpressionData?) {
        }

        override fun onAdLoaded(item: AdItem?) {
            LoadingManager.dismiss()
        }
    }

    /**
     * Opens the tapped template once its ad is dismissed or fails to show; showing the ad closes
     * the loading dialog.
     */
    inner class AdCloseCallback(private val vidTemplate: VidTemplate?, private val pos: Int) :
        AdLifecycleCallback() {
        override fun onAdDismissed() {
            onItemClick(vidTemplate, pos)
        }

        override fun onAdFailedToShow(code: Int) {
            super.onAdFailedToShow(code)

            onItemClick(vidTemplate, pos)
        }

        override fun onAdShowed() {
            LoadingManager.dismiss()
        }
    }

    private class LoadMoreListener : LoadMoreAdapter.ResultEnterListener {
        override fun onEndReached() {
        }
    }

    companion object {
        /**
         * The source tag passed to the template wheel for templates opened from this search.
         */
        const val FROM_TEMPLATE_SEARCH = "template_search"
    }

}
