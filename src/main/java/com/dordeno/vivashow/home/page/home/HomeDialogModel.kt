/*
 * Decides which popup the home page shows in response to home-screen events handled on the main
 * thread: an update dialog, a once-per-day recommend popup built from a template, or a unite
 * dialog whose image is downloaded first. For pop-window events, the recommend popup is tried
 * first; if it does not start, the item with modelCode "62001" and the highest configId is used.
 * Update-info events call HomeApi.showPopupDialog, then either schedule the update dialog or
 * request the community list. dialogId, config and needShow persist between calls so
 * showUniteDialog2 can show the last built unite dialog again. The @Subscribe methods only run
 * once an instance is registered on an EventBus.
 */
package com.dordeno.vivashow.home.page.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.dynamicload.framework.util.ContextHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.privatra.vivashow.library.commonutils.PackageInfoUtil
import com.privatra.vivashow.library.commonutils.PrefUtils
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.eventbus.OnReceiveUpdateInfoEvent
import com.dordeno.vivashow.home.api.HomeApi
import com.dordeno.vivashow.home.bean.ExtendInfo
import com.dordeno.vivashow.home.event.HomeShowPopEvent
import com.dordeno.vivashow.home.event.HomeShowUniteDialogEvent
import com.dordeno.vivashow.home.event.OnPopWindowEvent
import com.dordeno.vivashow.lib.ad.AdTemplateHolder
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.setting.page.language.LanguageUtils
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dordeno.vivashow.utils.AppFrameworkManager
import com.dordeno.vivashow.utils.SimCardUtil
import com.dordeno.vivashow.utils.TimeUtils
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.common.service.download.IDownloadListener
import com.lorlavia.mobile.common.service.download.IDownloadService
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.TemplateListType
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService
import com.selterel.grow.remoteconfig.RemoteConfigManager
import com.selterel.garvotia.module.service.dialog.IDialogService
import com.selterel.garvotia.module.service.update.UpdateVersionResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeDialogModel(
    val context: Context,
    val homeView: HomeContract.View
) {
    /**
     * Resolved on first use and shared by scheduleUpdateDialog, showUniteDialog2 and
     * downloadAndShowDialog; the reward dialog in scheduleUpdateDialog looks the service up again
     * directly.
     */
    val dialogManager by lazy {
        ModuleServiceMgr.getService(IDialogService::class.java)
    }

    /**
     * Kept so that a later scheduleUpdateDialog call with null info still shows the last response
     * received.
     */
    private var updateVersionResponse: UpdateVersionResponse? = null
    /**
     * Set as soon as downloadAndShowDialog starts, while config is replaced only when the download
     * completes.
     */
    var dialogId = 0
    var config: IDialogService.UnitiAppDialogConfig = IDialogService.UnitiAppDialogConfig()
    /**
     * Read only by showUniteDialog2, so the dialog shown directly after a download does not
     * consult it.
     */
    var needShow = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeShowPopEvent(event: HomeShowPopEvent) {
        // Passing null keeps the stored updateVersionResponse, so the last known update info is
        // shown again.
        scheduleUpdateDialog(homeView.activity, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeShowUniteDialogEvent(event: HomeShowUniteDialogEvent) {
        needShow = event.isShow
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePopWindowEvent(event: OnPopWindowEvent) {
        if (homeView.isDestroyed()) {
            return
        }

        if (event.popList.isEmpty()) {
            return
        }

        // 1. 先判断 750 推荐弹窗
        if (showRecommendPopIfNeeded(event.popList)) {
            return // 如果是 750 弹窗并决定展示，直接结束
        }

        // 2. 否则继续执行 62001 弹窗逻辑：取 configId 最大的 62001 配置
        var maxConfig = event.popList[0]

        // maxConfig starts as popList[0], which may not be a 62001 item. Any 62001 item replaces a
        // non-62001 start, and a larger configId replaces it only when that item is 62001.
        for (item in event.popList) {
            // Example: popList [A(750), B(62001, configId 3), C(62001, configId 7)] starts at A,
            // switches to B because A is not 62001, then to C because 7 > 3.
            if (item.modelCode == "62001" && (maxConfig.modelCode != "62001" || item.configId > maxConfig.configId)) {
                maxConfig = item
            }
        }

        // When the list holds no 62001 item, maxConfig is still popList[0], so this check keeps
        // any other item from being downloaded.
        if (maxConfig.modelCode == "62001") {
            downloadAndShowDialog(maxConfig)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveUpdateInfoEvent(event: OnReceiveUpdateInfoEvent) {
        if (homeView.isDestroyed()) {
            return
        }

        // Runs on every update-info event while the view is alive, before any of the branches
        // below.
        HomeApi.showPopupDialog(LanguageUtils.getLanTag(context), SimCardUtil.getCountryCode(context))

        if (PrefUtils.getBoolean(
                context,
                "pre_referrer_invited_restart",
                false
            )
        ) {
            // Any subscribed model receiving this sets needShow to false, which blocks
            // showUniteDialog2 while the referrer restart flag is set.
            EventBusHelper.getGlobalBus().post(HomeShowUniteDialogEvent.create(false))
        }

        event.info?.let {
            // A blank remote-config value falls back to this app's own package name for the update
            // check.
            val packageName = RemoteConfigManager.getInstance().getString("RELEASE_MARKET_APP_ID_V_2_0")
            if (AppFrameworkManager.getUpdateService().needShowUpdateDialog(
                    homeView.activity,
                    it,
                    if (TextUtils.isEmpty(packageName)) context.packageName else packageName
                )
            ) {
                // Posted to the main looper and checked again for destruction, because the view
                // may be torn down before the post runs.
                Handler(Looper.getMainLooper()).post {
                    if (!homeView.isDestroyed()) {
                        scheduleUpdateDialog(homeView.activity, event.info)
                    }
                }
            } else {
                requestCountryCommunity()
                if (PrefUtils.getBoolean(
                        context,
                        "pre_referrer_invited_restart",
                        false
                    )
                ) {
                    // The flag is cleared before scheduling, so this branch runs at most once per
                    // flag set; scheduling with null reuses any stored response.
                    PrefUtils.putBoolean(context, "pre_referrer_invited_restart", false)
                    scheduleUpdateDialog(context, null)
                }
            }
        } ?: requestCountryCommunity()
    }


    /**
     * Picks one not-yet-selected item for a user type and records chosen vcmConfigIds as a JSON
     * int list under a key built from userType. With no history, or unreadable history, it returns
     * the lowest id and starts the history with it. Otherwise it returns the highest id not in the
     * history. Example: ids [5, 2, 9] with history [2] sort to [2, 5, 9], leave [5, 9] unshown,
     * return 9 and store [2, 9]; the next call returns 5, then null.
     */
    private fun selectUnshownItem(
        userType: String,
        list: List<AppDialogResponse.Item>?
    ): AppDialogResponse.Item? {
        if (list.isNullOrEmpty()) return null

        val key = "user_type_${userType}_history_show_config_id_list_key"
        val gson = Gson()

        // Sorting makes sorted[0] the smallest id and unshown.last() the largest unseen id.
        val sorted = list.sortedWith(compareBy { it.vcmConfigId })
        val configIds = sorted.map { it.vcmConfigId }

        val historyList = SharedPrefsUtil.getString(key, "")

        if (historyList.isNullOrEmpty()) {
            SharedPrefsUtil.putString(key, gson.toJson(listOf(sorted[0].vcmConfigId)))
            return sorted[0]
        }

        val typeToken = object : TypeToken<MutableList<Int>>() {}.type
        // A parse failure deletes the stored key and is then treated like empty history.
        val history = try {
            gson.fromJson<MutableList<Int>>(historyList, typeToken)
        } catch (e: Exception) {
            SharedPrefsUtil.remove(key)
            mutableListOf<Int>()
        }.let { if (it.isNullOrEmpty()) null else it }

        if (history.isNullOrEmpty()) {
            SharedPrefsUtil.putString(key, gson.toJson(listOf(sorted[0].vcmConfigId)))
            return sorted[0]
        }

        val unshown = sorted.filter { it.vcmConfigId !in history }
        // Null tells the caller to try the shared user type "0" group instead.
        if (unshown.isEmpty()) return null

        val selected = unshown.last()
        history.add(selected.vcmConfigId)
        SharedPrefsUtil.putString(key, gson.toJson(history))
        return selected
    }


    /**
     * Returns true as soon as the template request is started, so the caller skips the 62001 path
     * even if the fetch later returns null or errors. The daily cooldown timestamp is written only
     * in onSuccess.
     */
    private fun showRecommendPopIfNeeded(popList: List<AppDialogResponse.Item>?): Boolean {
        val lastTime = SharedPrefsUtil.getLong(SP_KEY_LAST_SHOW_RECOMMEND_POP_TIME, -1L)
        // Allows at most one show per day as TimeUtils.isSameDay judges it; -1 is the default when
        // nothing has been stored yet.
        val isCoolingDown = TimeUtils.isSameDay(lastTime, System.currentTimeMillis())
        if (isCoolingDown) {
            return false
        }
        val gson = Gson()

        val currentTime = System.currentTimeMillis()
        val validRecommendItems = popList?.filter {
            // Only recommend items whose expireTime is still in the future count; a null list
            // returns false.
            it.modelCode == CODE_SHOW_RECOMMEND_POPUP_WINDOW && currentTime < it.expireTime
        } ?: return false
        if (validRecommendItems.isEmpty()) {
            return false
        }
        // Each item's extendInfo is parsed here. An item whose extendInfo is missing or cannot be
        // parsed gets a null group key. The user type taken from it decides the group key.
        val grouped = validRecommendItems.groupBy { item ->
            runCatching {
                gson.fromJson(item.extendInfo, ExtendInfo::class.java)?.getUserType()
            }.getOrNull()
        }

        val installTime = PackageInfoUtil.getFirstInstallTime(
            ContextHolder.getContext(),
            ContextHolder.getContext().packageName
        )
        val isNewUser = TimeUtils.isSameDay(
            installTime,
            System.currentTimeMillis()
        )

        // A first install on today's date marks a new user, who draws from group "1"; others draw
        // from group "2", and both fall back to group "0".
        val targetUser = if (isNewUser) "1" else "2"

        var itemToShow = selectUnshownItem(targetUser, grouped[targetUser])
        if (itemToShow == null) {
            itemToShow = selectUnshownItem("0", grouped["0"])
        }

        if (itemToShow == null) return false

        // A null parse result or a missing ttid returns false before any request, so the 62001
        // path can still run.
        val eventContentJson =
            JsonParser.parseString(itemToShow.eventContent)?.asJsonObject ?: return false
        val ttid = eventContentJson.get("ttid")?.asString ?: return false
        val templateService = ModuleServiceMgr.getService(ITemplateService2::class.java)
        val templateTypeInfo = TemplateListType.mAst
        templateService.getVidTemplateAsync(
            false,
            ttid,
            templateTypeInfo.tcid.toString(),
            templateTypeInfo.subtcid.toString(),
            object : RetrofitCallback<VidTemplate>() {
                override fun onError(code: Int, errorMessage: String) {
                    super.onError(code, errorMessage)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onSuccess(template: VidTemplate?) {
                    if (template == null) return
                    // The template's ids are stored on AdTemplateHolder before showing; a null
                    // traceId is stored as an empty string.
                    AdTemplateHolder.templateId = template.ttid
                    AdTemplateHolder.traceId = template.traceId ?: ""
                    Single.fromCallable<Any?> {
                        // The cooldown is written only when a template arrives, so a fetch that
                        // errors or returns null leaves today open for another attempt.
                        SharedPrefsUtil.putLong(SP_KEY_LAST_SHOW_RECOMMEND_POP_TIME, System.currentTimeMillis())
                        val editorService =
                            ModuleServiceMgr.getService(IEditorService::class.java)
                        editorService?.showRecommendPopupWindow(
                            homeView.activity,
                            homeView.contentView,
                            itemToShow.vcmConfigId,
                            itemToShow.configTitle,
                            itemToShow.configDetail,
                            template
                        )
                    }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                }

            })
        return true
    }

    /**
     * Stores non-null info, then waits 100 ms on the content view and checks the lifecycle again.
     * It then passes showRewardDialog a callback that shows the update dialog with whatever
     * response is stored at that moment, which may be null.
     */
    fun scheduleUpdateDialog(context: Context, info: UpdateVersionResponse?) {
        if (homeView.activity.isFinishing) {
            return
        }

        info?.let {
            updateVersionResponse = it
        }

        homeView.contentView.postDelayed({
            if (!homeView.isDestroyed() && !homeView.activity.isFinishing) {
                ModuleServiceMgr.getService(IDialogService::class.java)
                    .showRewardDialog(homeView.activity) {
                        dialogManager.showUpdateDialog(homeView.activity, updateVersionResponse)
                    }
            }
        }, 100)
    }

    /**
     * Shows the stored dialogId and config again unless needShow has been turned off.
     */
    fun showUniteDialog2() {
        if (needShow) {
            dialogManager?.showUniteDialog(homeView.activity, dialogId, config)
        }
    }

    /**
     * Records dialogId and reads the display count from extendInfo, using 0 when it is empty or
     * parses to null. It then downloads configUrl; only onDownloadComplete acts, building a new
     * config and showing it.
     */
    fun downloadAndShowDialog(info: AppDialogResponse.Item) {
        dialogId = info.vcmConfigId

        val showRepeat = if (!info.extendInfo.isNullOrEmpty()) {
            val extendInfo = Gson().fromJson(info.extendInfo, ExtendInfo::class.java)
            extendInfo?.getDisplayCount() ?: 0
        } else {
            0
        }

        ModuleServiceMgr.getService(IDownloadService::class.java)
            ?.downloadFile(info.configUrl, object : IDownloadListener {

                override fun onDownloadPause() {

                }

                override fun onDownloadComplete(
                    url: String?,
                    fileName: String?,
                    filePath: String?,
                    totalBytes: Long
                ) {
                    // The dialog work is moved onto the main looper and dropped if the home view
                    // has been destroyed by then.
                    Handler(Looper.getMainLooper()).post {
                        if (homeView.isDestroyed()) return@post

                        // Replacing config here is what lets showUniteDialog2 show this downloaded
                        // dialog again; the local file path becomes the background.
                        this@HomeDialogModel.config = IDialogService.UnitiAppDialogConfig()
                            .setDialogId(info.vcmConfigId)
                            .setBackgroudResUrl(filePath)
                            .setBtnDesc(info.configTitle)
                            .setDialogDesc(info.configDetail)
                            .setDisplayCount(showRepeat)
                            .setConfigId(info.configId)
                            .setListener(PreloadImageListener(info, this@HomeDialogModel))

                        val map = HashMap<String, String>()
                        map["title"] = info.configTitle
                        // The title is logged with the show event just before the dialog is
                        // displayed.
                        AnalyticsAgent.getUserBehaviorService().onKVEvent(
                            homeView.activity,
                            "Rec_Dialog_Show_V1_0_0",
                            map
                        )

                        dialogManager.showUniteDialog(
                            homeView.activity,
                            info.vcmConfigId,
                            config
                        )
                    }
                }

                override fun onDownloadProgress(url: String?, progress: Long) {
                }

                override fun onDownloadFailed(url: String?, resultCode: Int, msg: String?) {
                }
            })
    }

    /**
     * 请求社区国家资源信息
     */
    private fun requestCountryCommunity() {
        // 满足 SIM 条件且未选择过社区时，跳过请求
        if (SimCardUtil.getSimCountryCode(ContextHolder.getContext()).isNotEmpty()) {
            // 检查是否已设置过 system_select_community_en
            val selectedCommunityEn = PrefUtils.getString(
                ContextHolder.getContext(),
                "system_select_community_en",
                ""
            )

            // Example: a SIM country with no saved community returns here; an empty SIM country,
            // or a saved community, goes on to request the list.
            if (TextUtils.isEmpty(selectedCommunityEn)) {
                return
            }
        }

        val countryCode = SimCardUtil.getCountryCode(ContextHolder.getContext())
        // The country code comes from SimCardUtil.getCountryCode rather than the SIM-only code
        // checked above.
        HomeApi.requestCommunityList(AppFrameworkManager.getCommunityLanguage(), countryCode)
    }

    companion object {
        const val CODE_SHOW_RECOMMEND_POPUP_WINDOW = "750" // 推荐弹窗的 modelCode
        /**
         * Holds the millisecond time of the last recommend popup show; it is written in onSuccess
         * and read for the daily cooldown.
         */
        const val SP_KEY_LAST_SHOW_RECOMMEND_POP_TIME = "key_last_show_recommend_pop_time"
    }
}
