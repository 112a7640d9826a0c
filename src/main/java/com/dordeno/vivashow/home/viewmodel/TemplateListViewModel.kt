/*
 * Loads home template lists page by page for a group and exposes them to the UI through LiveData.
 * Behind it sits a process-wide cache in the companion that every instance shares.
 * requestTemplateGroupDetail first tries the companion's dataHub and posts it straight away when
 * the page is cached and the caller's update time matches the stored one; otherwise it gathers
 * ranking, referrer and device values and asks the template service. A successful reply passes
 * through onReceiveTemplateList, which writes the page into both the LiveData map and dataHub and
 * records the group's update time. A failure returns the taken upload records to
 * TemplateExposeTracker.
 */
package com.dordeno.vivashow.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dynamicload.framework.util.ContextHolder
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager
import com.dordeno.vivashow.config.DevConfig
import com.dordeno.vivashow.home.adapter.TemplateTabAdapter
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.tools.service.template.HomeTemplateRefreshListener
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.service.IAppFrameworkService
import com.selterel.garvotia.module.tool.editor.misc.manager.TemplateExposeTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateListViewModel : ViewModel() {

    /**
     * State here lives for the whole process and is shared by all instances. dataHub keys are
     * "groupCode_pageIndex", so group 20 page 1 becomes "20_1", while update times and clear flags
     * are keyed by group code alone.
     */
    companion object TemplateCacheHub {
        const val TAG = "TemplateViewModel"
        val dataHub = HashMap<String, List<VidTemplate>>()
        val dataHubLastUpdateTime = HashMap<Long, String>()
        val flagNeedCleanExpose = HashMap<Long, Boolean>()

        /**
         * Keys are kept but their lists become empty, so the non-empty check in
         * requestTemplateGroupDetail fails and the page is fetched again; keys are matched by
         * string prefix.
         */
        fun invalidateGroupCode(groupCode: String) {
            dataHub.keys.filter {
                it.startsWith(groupCode)
            }.forEach {
                dataHub[it] = emptyList()
            }
        }
    }

    private val templateService: ITemplateService2 = ModuleServiceMgr.getService(ITemplateService2::class.java)

    /**
     * 又下拉了，就不走缓存了
     */
    var hasPullRefreshThisTime = false

    private val _curSelectTag by lazy { MutableLiveData<TemplateTabAdapter.TagData>() }
    val curSelectTag = _curSelectTag as LiveData<TemplateTabAdapter.TagData>

    val templateGroupMap: MutableLiveData<HashMap<String, List<VidTemplate>>> by lazy {
        MutableLiveData<HashMap<String, List<VidTemplate>>>()
    }
    val loadMoreCompletedLiveData = MutableLiveData<Boolean>()
    val refreshRequestFailed = MutableLiveData<Boolean>()

    var isLoading = false

    /**
     * Reads the map currently held by templateGroupMap, not dataHub, so it returns null until some
     * page has been posted and applied.
     */
    fun getCachedTemplateList(groupCode: Long, pageIndex: Int) = templateGroupMap.value?.get("${groupCode}_${pageIndex}")

    /**
     * Used only as a fallback when a successful network reply carries no templates.
     */
    private suspend fun getVidTemplateListByGroupCode(groupCode: Long): List<VidTemplate> {
        return withContext(Dispatchers.IO) {
            templateService.getVidTemplateList(groupCode, false)
        }
    }

    /**
     * Callers pass the page index as pageSize, so the key built here matches the
     * "groupCode_pageIndex" lookup. The map is changed in place and reposted; after a cache hit
     * that map is dataHub itself, so both writes below land in one map.
     */
    private suspend fun onReceiveTemplateList(groupCode: Long, pageSize: Int, lastPackageUpdateTime: String, templates: List<VidTemplate>) {
        withContext(Dispatchers.Main) {
            loadMoreCompletedLiveData.postValue(true)
            // If templateGroupMap has no value yet, a new map is started for it and posted with
            // the list.
            val oldList = templateGroupMap.value ?: HashMap<String, List<VidTemplate>>()
            oldList["${groupCode}_${pageSize}"] = templates
            dataHub["${groupCode}_${pageSize}"] = templates
            dataHubLastUpdateTime[groupCode] = lastPackageUpdateTime
            templateGroupMap.postValue(oldList)
        }
    }

    fun postCurSelectTag(tag: TemplateTabAdapter.TagData?) {
        _curSelectTag.postValue(tag)
    }

    /**
     * canUseCache  false: 外部不走缓存, true: 内部先检查同步缓存，没有再走接口
     * lastPackageUpdateTime 上次更新时间
     * @param isFromDeepLink true 是从deep link进来的
     */
    fun requestTemplateGroupDetail(
        groupCode: Long,
        pageIndex: Int,
        pageSize: Int,
        canUseCache: Boolean = true,
        lastPackageUpdateTime: String = "",
        viewCount: Int,
        needClearExpose: Boolean = false,
        isFromDeepLink: Boolean? = null,
    ) {
        // A deep-link call still checks the cache after a pull refresh, whereas the block below
        // skips the cache once hasPullRefreshThisTime is set.
        if (isFromDeepLink != null) {
            if (canUseCache) {
                if (dataHub.containsKey("${groupCode}_${pageIndex}")) {
                    val cTemplates = dataHub["${groupCode}_${pageIndex}"]
                    if (!cTemplates.isNullOrEmpty()) {
                        // If no time was ever stored for the group, the lookup yields null, which
                        // never equals the String argument, so that case always goes to the
                        // network.
                        if (lastPackageUpdateTime == dataHubLastUpdateTime[groupCode]) {
                            loadMoreCompletedLiveData.postValue(true)
                            // Posts the whole shared dataHub, with every cached group and page,
                            // not only the requested one.
                            templateGroupMap.postValue(dataHub)
                            return
                        }
                    }
                }
            }
        }

        if (!hasPullRefreshThisTime) {
            if (canUseCache) {
                if (dataHub.containsKey("${groupCode}_${pageIndex}")) {
                    val cTemplates = dataHub["${groupCode}_${pageIndex}"]
                    if (!cTemplates.isNullOrEmpty()) {
                        if (lastPackageUpdateTime == dataHubLastUpdateTime[groupCode]) {
                            loadMoreCompletedLiveData.postValue(true)
                            templateGroupMap.postValue(dataHub)
                            return
                        }
                    }
                }
            }
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "home_template_request", HashMap())
        val topN = HotTemplateHelper.INSTANCE.getTopNConfig(groupCode.toString()).topN
        var n1 = HotTemplateHelper.INSTANCE.n1
        val n2 = HotTemplateHelper.INSTANCE.n2
        val installRefer = ModuleServiceMgr.getService(IAppFrameworkService::class.java)?.installReferrerTTid
        val facebookMediaSource = ModuleServiceMgr.getService(IAppFrameworkService::class.java)?.installReferrerMediaSource
        val facebookCampaign = ModuleServiceMgr.getService(IAppFrameworkService::class.java)?.installReferrerCampaign
        val facebookAdSet = ModuleServiceMgr.getService(IAppFrameworkService::class.java)?.installReferrerAdset
        // Counts as paid whenever the install referrer id is present and non-empty.
        val paidUser = !installRefer.isNullOrEmpty()
        val needMatchTemplates = if (this@TemplateListViewModel.hasPullRefreshThisTime) {
            false
        } else {
            DevConfig.isRecommendApplyToRule()
        }

        // Records are removed from the tracker here; onNetFailed adds them back so a failed
        // request does not drop them.
        val toUpload = TemplateExposeTracker.takeToUpload(groupCode.toString())
        // The service may use its own cache only for the first page and only when the caller
        // allows caching.
        templateService.refreshTemplateList(
            groupCode, canUseCache && pageIndex <= 1, lastPackageUpdateTime, pageIndex, pageSize, topN,
            paidUser, needMatchTemplates, installRefer, n1, n2, DeviceIdManager.getRegisterTime(),
            DeviceIdManager.needsMatch(), DeviceIdManager.getFirstOpenTime(),
            viewCount, toUpload, needClearExpose,
            facebookMediaSource, facebookCampaign, facebookAdSet,
            object : HomeTemplateRefreshListener {
                override fun onNetFailed() {
                    // Only a first-page failure is reported as a refresh failure; later pages just
                    // mark load-more as not completed.
                    if (pageIndex <= 1) {
                        refreshRequestFailed.postValue(true)
                    }
                    loadMoreCompletedLiveData.postValue(false)
                    // 请求失败，把取出的待上报数据放回去
                    TemplateExposeTracker.addToUpload(groupCode.toString(), toUpload)
                }

                override fun onNetSuccess(netGroupCode: Long, templatesNet: List<VidTemplate>, isCache: Boolean) {
                    viewModelScope.launch {
                        val templates = if (templatesNet.isEmpty()) {
                            // An empty network list falls back to the service's local list, read
                            // on the IO dispatcher.
                            getVidTemplateListByGroupCode(netGroupCode)
                        } else {
                            templatesNet
                        }
                        // Stored under netGroupCode from the reply, while the clear flag and
                        // tracker use the requested groupCode.
                        onReceiveTemplateList(netGroupCode, pageIndex, lastPackageUpdateTime, templates)
                    }
                    // The flag is reset only when fresh, non-cached data came back for a request
                    // that asked to clear exposure.
                    if (needClearExpose && !isCache) {
                        flagNeedCleanExpose[groupCode] = false
                    }
                    val kvMap = HashMap<String, String>()
                    kvMap["isCache"] = isCache.toString()
                    AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "home_template_show", kvMap)
                }
            },
        )
    }
}
