/*
 * Loads a topic's header and its template list page by page through a template service and
 * publishes the results through LiveData. getTopicHeader posts the first group of the package list
 * and raises groupCodeError when there is none. reloadTopics resets the page counter to 1 and
 * loadNextPage advances it; both request through loadTopicPage. Each list result carries a flag
 * saying whether page 1 was loaded, so observers can replace the list instead of appending to it.
 */
package com.dordeno.vivashow.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.template.TemplatePackageList
import com.lorlavia.mobile.tools.service.template.HomeTemplateRefreshListener
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate

class TopicListViewModel: ViewModel() {

    private val topBean = MutableLiveData<TemplatePackageList.TemplateGroupListBean?>()

    private val groupCodeError = MutableLiveData<Boolean>()

    private val templateApi =
        ModuleServiceMgr.getService(ITemplateService2::class.java)

    /**
     * The first value is true when page 1 was requested. The second is the templates: empty on a
     * success with no items, null on failure.
     */
    private val listResult = MutableLiveData<Pair<Boolean, List<VidTemplate>?>>()

    /**
     * A 1-based page counter shared by reloadTopics and loadNextPage.
     */
    private var mPage = 1

    fun getGroupCodeError(): MutableLiveData<Boolean> = groupCodeError

    companion object {
        const val MODEL_TOPIC = "mast_topics"
    }

    fun loadTopicPage(groupCodeStr: String, page: Int) {
        // A non-numeric code such as "abc" becomes -1, and the request is still sent.
        val groupCode = groupCodeStr.toLongOrNull() ?: -1L
        templateApi.refreshTemplateList(
            groupCode, false, null, page, 20, 0, false, false,
            null, 0, 0, DeviceIdManager.getRegisterTime(), DeviceIdManager.needsMatch(),
            DeviceIdManager.getFirstOpenTime(), 0, null, false, null
            , null, null,
            object : HomeTemplateRefreshListener {
                override fun onNetSuccess(value: Long, templates: MutableList<VidTemplate>?, flag: Boolean) {
                    // Copying into a new list turns a null success result into an empty list,
                    // keeping null reserved for failure.
                    val list = arrayListOf<VidTemplate>()
                    if (templates != null) {
                        list.addAll(templates)
                    }
                    // Uses the page captured at request time, not the current value of mPage.
                    listResult.postValue(Pair(page == 1, list))
                }

                override fun onNetFailed() {
                    listResult.postValue(Pair(page == 1, null))
                }
            })
    }

    fun getListResult() = listResult

    fun getTopBean() = topBean

    fun getTopicHeader(groupCode: String) {
        var headerBean: TemplatePackageList.TemplateGroupListBean? = null
        templateApi.requestTemplatePackageList(
            MODEL_TOPIC, groupCode,
            true,
            object : ITemplatePackageListener {
                override fun onNetFailed() {
                    topBean.postValue(null)
                }

                override fun onNetSuccess(result: Any?) {
                    // Only the first group is used; a result of any other type yields null.
                    headerBean = (result as? TemplatePackageList)?.templateGroupListBeanList?.firstOrNull()
                    topBean.postValue(headerBean)
                    // A network failure posts null to topBean but does not set groupCodeError;
                    // only a successful response with no group does.
                    if (headerBean == null) {
                        groupCodeError.postValue(true)
                    }
                }
            }
        )
    }
    fun loadNextPage(groupCodeStr: String) {
        // The counter advances before the request, whatever happened to earlier pages.
        mPage ++
        loadTopicPage(groupCodeStr, mPage)
    }
    fun reloadTopics(groupCodeStr: String) {
        mPage = 1
        loadTopicPage(groupCodeStr, mPage)
    }
}
