/*
 * Hosts the tab row and a ViewPager2 of per-tab pages, and wires the header buttons to other
 * modules through ModuleServiceMgr. loadTabs fetches the template groups and posts them to
 * showTabs on the main thread. showTabs gives the same list to both adapters, so a tab's position
 * in the row is its page's position in the pager. Tab taps and page swipes each update the other
 * side, and a tab asked for too early waits in pendingTab.
 */
package com.dordeno.vivashow.home.page

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dordeno.vivashow.home.adapter.TemplateTabAdapter
import com.dordeno.vivashow.home.databinding.FragmentHomeTabTemplateBinding
import com.dordeno.vivashow.home.manager.AppShareController
import com.dordeno.vivashow.home.view.SharePopupWindow
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.template.TemplatePackageList
import com.dordeno.vivashow.utils.NavigationUtils
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.privatra.vivashow.library.commonutils.ClipboardHelper
import com.selterel.garvotia.module.service.pay.IModulePayService
import com.selterel.garvotia.module.service.personal.IModulePersonalService
import org.json.JSONObject

/**
 * The home screen: the template groups from the template service as tabs, each tab's templates in
 * a page ([FragmentTemplateList]); the search bar, profile (personal album), saver and pro buttons
 * open their pages, the share button the app share menu.
 */
class HomeFragment : Fragment() {

    lateinit var binding: FragmentHomeTabTemplateBinding
    val tabAdapter = TemplateTabAdapter()
    lateinit var viewPagerTemplateAdapter: TemplatePagerAdapter

    /** A tab asked for before the tabs arrived (openTab), chosen once they are shown. */
    private var pendingTab: String? = null

    /** The float banner ads of the home screen (shared helpers; null when none exists). */
    val floatBannerAdHelper get() = HomeFragmentFloatBannerAdHelperProvider()
    /**
     * Both getters build a new provider on every read; the fragment keeps no instance.
     */
    val closeFloatBannerAdHelper get() = HomeFragmentCloseFloatBannerAdHelperProvider()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeTabTemplateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setSelected(true)
        binding.rvTemplateTag.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvTemplateTag.adapter = tabAdapter
        // A FragmentStateAdapter on this fragment, so the tab pages are child fragments tied to
        // its lifecycle.
        viewPagerTemplateAdapter = TemplatePagerAdapter(this)
        binding.viewPagerTemplate.adapter = viewPagerTemplateAdapter
        // A tap moves the pager, and the page callback then selects the same tab again, which only
        // redraws it.
        tabAdapter.listener = TemplateTabAdapter.OnTabSelectedListener { position, _ ->
            binding.viewPagerTemplate.currentItem = position
        }
        binding.viewPagerTemplate.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Swipes arrive here too: the row follows the pager and scrolls the tab into view.
                tabAdapter.select(position)
                binding.rvTemplateTag.scrollToPosition(position)
            }
        })

        binding.rlTemplateSearch.setOnClickListener { NavigationUtils.openSearch(requireContext()) }
        binding.tvSearch.setOnClickListener { NavigationUtils.openSearch(requireContext()) }
        binding.clProfile.setOnClickListener {
            // A missing service turns the tap into a no-op, and the pro button behaves the same
            // way.
            ModuleServiceMgr.getService(IModulePersonalService::class.java)?.startPersonalActivity(requireActivity())
        }
        binding.viewSaver.setOnClickListener { NavigationUtils.openSaver(requireContext()) }
        binding.viewHomePro.setOnClickListener {
            ModuleServiceMgr.getService(IModulePayService::class.java)?.startPayActivity(requireActivity(), FROM_HOME)
        }
        binding.ltaShareView.setOnClickListener { showShareMenu() }
    }

    /** The share button's menu: the app's share link by WhatsApp, Facebook, the chooser, or copied. */
    private fun showShareMenu() {
        val controller = AppShareController(requireActivity())
        val menu = SharePopupWindow(requireContext())
        menu.setShareListener(object : SharePopupWindow.ShareMenuListener {
            override fun onWhatsAppShare() = controller.shareWhatsApp()
            override fun onFaceBookShare() = controller.shareFacebook()
            override fun onCopyUrl() = ClipboardHelper.copyText(requireContext(), AppShareController.shareUrl)
            override fun onMoreShare() = controller.shareMore()
        })
        menu.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }

    /** Asks the template service for the home's template groups (the presenter calls it once the tools framework has opened the app database). */
    fun loadTabs() {
        // Without the template service no request is made and the tabs stay as they are.
        val service = ModuleServiceMgr.getService(ITemplateService2::class.java) ?: return
        service.requestTemplatePackageList(MODEL_HOME, "", true, object : ITemplatePackageListener {
            override fun onNetSuccess(data: Any?) {
                // Data that is not a TemplatePackageList, or a null list, gives no tabs. Groups
                // without a numeric code are dropped.
                val list = (data as? TemplatePackageList)?.templateGroupListBeanList.orEmpty()
                    .mapNotNull { TemplateTabAdapter.TabItem.from(it) }
                // view?.post runs showTabs on the main thread and drops the result when the view
                // is already gone.
                view?.post { showTabs(list) }
            }

            override fun onNetFailed() {
                view?.post { showTabs(emptyList()) }
            }
        })
    }

    fun showTabs(tabs: List<TemplateTabAdapter.TabItem>) {
        // Guards a posted call that runs after the fragment left.
        if (!isAdded) return
        binding.defaultView.visibility = if (tabs.isEmpty()) View.VISIBLE else View.GONE
        tabAdapter.setTabs(tabs)
        viewPagerTemplateAdapter.setTabs(tabs)
        // Retries a tab asked for earlier. If it is still missing, openTab keeps it for the next
        // showTabs.
        pendingTab?.let { openTab(it) }
    }

    /**
     * Selects the tab whose group code or title is [tabData], or the group it names as JSON
     * ({"groupCode": ...} from NavigationUtils.openMainTabGroup, {"tab": ...} from a deep link).
     */
    fun openTab(tabData: String) {
        // Text that is not JSON falls back to the raw text. '{"groupCode":"1024"}' gives "1024",
        // '{"tab":"Hot"}' gives "Hot", and plain "Hot" stays "Hot". JSON with neither key gives an
        // empty string, which is ignored.
        val group = runCatching { JSONObject(tabData).run { optString("groupCode", optString("tab")) } }.getOrDefault(tabData)
        if (TextUtils.isEmpty(group)) return
        // Matches either the group code as text or the exact tab title; the first match wins.
        val index = tabAdapter.tabs.indexOfFirst { it.id.toString() == group || it.name == group }
        if (index < 0) {
            // No match yet, because the tabs are not loaded or lack this group, so the group is
            // kept for showTabs.
            pendingTab = group
            return
        }
        pendingTab = null
        tabAdapter.select(index)
        binding.viewPagerTemplate.currentItem = index
    }

    class TemplatePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        val tabs = ArrayList<TemplateTabAdapter.TabItem>()

        fun setTabs(list: List<TemplateTabAdapter.TabItem>) {
            tabs.clear()
            tabs.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = tabs.size

        /**
         * Group codes serve as page ids, so they must be unique. Together with containsItem, this
         * lets notifyDataSetChanged keep the pages whose group is still present and drop the rest.
         */
        override fun getItemId(position: Int) = tabs[position].id

        override fun containsItem(itemId: Long) = tabs.any { it.id == itemId }

        /**
         * Each page gets its group code and title, which FragmentTemplateList reads back from its
         * arguments.
         */
        override fun createFragment(position: Int) =
            FragmentTemplateList.newInstance(tabs[position].id, tabs[position].name)
    }

    companion object {
        /** Model code of the home's template groups at the template service. */
        const val MODEL_HOME = "mast_home"
        /**
         * Passed to startPayActivity by the pro button.
         */
        const val FROM_HOME = "home"
    }
}
