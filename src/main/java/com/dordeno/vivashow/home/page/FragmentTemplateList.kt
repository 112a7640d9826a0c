/*
 * Drives one tab's paged grid. request asks the view model for a page and records it as the
 * highest page wanted. The view model fills templateGroupMap under keys such as "1024_2", and the
 * map's observer runs showPages, which joins the stored pages in order for the adapter. Pull to
 * refresh and the retry button restart at page 1 without the cache, while the first load and
 * load-more allow it.
 */
package com.dordeno.vivashow.home.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.dordeno.vivashow.home.adapter.HomeTemplateAdapter
import com.dordeno.vivashow.home.adapter.TemplateTabAdapter
import com.dordeno.vivashow.home.adapter.model.LoadStatus
import com.dordeno.vivashow.home.databinding.FragmentHomeTemplateListBinding
import com.dordeno.vivashow.home.viewmodel.TemplateListViewModel
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService

/**
 * The templates of one home tab (a template group), two a row, paged from the template service
 * through [TemplateListViewModel]; pull to refresh, scroll down for the next page, a tap opens the
 * template in the preview wheel.
 */
class FragmentTemplateList : Fragment() {

    lateinit var binding: FragmentHomeTemplateListBinding
    lateinit var model: TemplateListViewModel
    val templateAdapter = HomeTemplateAdapter()

    /**
     * 0 when the fragment has no arguments; newInstance always sets it.
     */
    var groupCode: Long = 0
    var tabName: String? = null
    /**
     * The highest page asked for; showPages lowers it when paging has ended.
     */
    var page = 1
    var loadStatus = LoadStatus.LOADING
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupCode = arguments?.getLong(ARG_GROUP_CODE) ?: 0
        tabName = arguments?.getString(ARG_TAB_NAME)
        // ViewModelProvider(this) gives each tab fragment its own view model, which is kept across
        // configuration changes.
        model = ViewModelProvider(this).get(TemplateListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeTemplateListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tab = TemplateTabAdapter.TabItem(groupCode, tabName)
        model.postCurSelectTag(tab)
        templateAdapter.setSelectedTabId(groupCode.toString())
        templateAdapter.setSelectedTabName(tabName)
        templateAdapter.itemClickListener = HomeTemplateAdapter.OnItemClickListener { onItemClick(it) }
        binding.rvTemplateList.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvTemplateList.adapter = templateAdapter
        // Asks, with the cache allowed, for the page after the last unbroken one held.
        binding.rvTemplateList.setOnLoadMoreListener { request(loadedPageCount() + 1, true) }
        binding.swipeRefreshLayout.setOnRefreshListener {
            model.hasPullRefreshThisTime = true
            request(1, false)
        }
        binding.btnGoToTemplates.setOnClickListener { request(1, false) }

        model.templateGroupMap.observe(viewLifecycleOwner) { showPages() }
        model.loadMoreCompletedLiveData.observe(viewLifecycleOwner) {
            binding.rvTemplateList.setLoadingMore(false)
            binding.swipeRefreshLayout.isRefreshing = false
        }
        // When rows are already shown, a failed refresh leaves them in place; the error view
        // appears only on an empty list.
        model.refreshRequestFailed.observe(viewLifecycleOwner) { failed ->
            if (failed == true && templateAdapter.data.isEmpty()) showLoadStatus(LoadStatus.ERROR)
        }
        showLoadStatus(LoadStatus.LOADING)
        request(1, true)
    }

    fun request(pageIndex: Int, canUseCache: Boolean) {
        // Creates the map on the first page if none exists yet, so showPages and loadedPageCount
        // have one to read.
        if (pageIndex == 1 && model.templateGroupMap.value == null) {
            model.templateGroupMap.value = HashMap()
        }
        // Asking for page 1 turns paging back on, so a refresh reopens a list whose paging had
        // ended.
        if (pageIndex == 1) binding.rvTemplateList.setHasMore(true)
        page = pageIndex
        // viewCount is the number of templates shown at this moment.
        model.requestTemplateGroupDetail(
            groupCode, pageIndex, PAGE_SIZE, canUseCache,
            viewCount = templateAdapter.itemCount
        )
    }

    /**
     * The pages received so far, in order. An empty next page ends the paging, and so does the
     * group's stored list, which the view model hands back in place of an empty page (it repeats
     * templates already shown).
     */
    private fun showPages() {
        val map = model.templateGroupMap.value ?: return
        val all = ArrayList<VidTemplate>()
        var p = 1
        while (p <= page) {
            val list = map["${groupCode}_$p"]
            // A page not yet received ends the walk, so only the unbroken run from page 1 is
            // shown.
            if (list == null) break
            // Page 1 is never checked. Say page 3 was asked for, pages 1 and 2 each hold 20 new
            // templates, and page 3 repeats one ttid from page 1. Then page 3 is dropped, paging
            // stops, page becomes 2 and 40 templates show. One repeated ttid drops the whole page.
            if (p > 1 && (list.isEmpty() || list.any { t -> all.any { it.ttid == t.ttid } })) {
                binding.rvTemplateList.setHasMore(false)
                page = p - 1
                break
            }
            all.addAll(list)
            p++
        }
        if (all.isEmpty()) {
            showLoadStatus(LoadStatus.EMPTY)
        } else {
            showLoadStatus(LoadStatus.CONTENT)
        }
        binding.swipeRefreshLayout.isRefreshing = false
        // The whole list is replaced on every call, not appended to.
        templateAdapter.setTemplateList(all)
    }

    private fun loadedPageCount(): Int {
        val map = model.templateGroupMap.value ?: return 0
        var p = 0
        // Counts the unbroken pages from 1, capped at page. With page 2 and only "1024_1" present
        // it returns 1, so load-more asks for page 2 again.
        while (p < page && map["${groupCode}_${p + 1}"] != null) p++
        return p
    }

    fun showLoadStatus(status: LoadStatus) {
        loadStatus = status
        // EMPTY and ERROR share the one empty view; CONTENT and LOADING hide it.
        binding.clFavoritesEmpty.visibility =
            if (status == LoadStatus.EMPTY || status == LoadStatus.ERROR) View.VISIBLE else View.GONE
        binding.swipeRefreshLayout.isRefreshing = status == LoadStatus.LOADING
    }

    fun onItemClick(position: Int) {
        val activity = activity ?: return
        // A position beyond the current data is ignored. The wheel gets a copy of the data, so
        // later setTemplateList calls here leave its list unchanged.
        if (position !in templateAdapter.data.indices) return
        // EditorServiceImpl reads (categoryId, categoryName, from, needRequestList); the wheel's
        // load-more asks this list for its next page when it comes from "template_list".
        ModuleServiceMgr.getService(IEditorService::class.java)?.startTemplateWheel(
            activity, ArrayList(templateAdapter.data), position, groupCode.toString(),
            tabName ?: "", FROM_TEMPLATE_LIST, false
        )
    }

    companion object {
        const val ARG_GROUP_CODE = "group_code"
        const val ARG_TAB_NAME = "tab_name"
        const val PAGE_SIZE = 20
        const val FROM_TEMPLATE_LIST = "template_list"

        @JvmStatic
        fun newInstance(groupCode: Long, tabName: String?): FragmentTemplateList {
            val fragment = FragmentTemplateList()
            // The group code and name travel in the arguments, so they come back when the fragment
            // is recreated.
            fragment.arguments = Bundle().apply {
                putLong(ARG_GROUP_CODE, groupCode)
                putString(ARG_TAB_NAME, tabName)
            }
            return fragment
        }
    }
}
