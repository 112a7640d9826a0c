/*
 * Drives the home screen's startup and lifecycle. start() resets and reloads the data model and
 * settles the device id, then either runs startInitTasks directly or shows a privacy dialog whose
 * positive button runs it later. startInitTasks posts delayed main-thread work on the content
 * view, queues framework, folder and home-data loading on the default executor, and passes the
 * launching intent to the data model and to push handling. Push clicks, deeplinks and
 * splash-banner actions end in PushIntentRouter or the notification service, with clicks reported
 * to analytics. Observers are registered in onResume and unregistered in onPause, and the
 * companion flag isReport is shared with the language-change observer.
 */
package com.dordeno.vivashow.home.page.home

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.dynamicload.framework.util.ContextHolder
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.privatra.vivashow.library.commonutils.PrefUtils
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.privatra.elnerex.common.manager.AppInitManager
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager
import com.dordeno.mobile.component.push.PushClient
import com.dordeno.mobile.component.push.PushManager2
import com.dordeno.vivashow.entity.PermissionChangeEvent
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.eventbus.LanguageChangeEvent
import com.dordeno.vivashow.eventbus.LocalPushEvent
import com.dordeno.vivashow.eventbus.NetworkErrorEvent
import com.dordeno.vivashow.helper.VvcAiFxHelper
import com.dordeno.vivashow.home.api.HomeApi
import com.dordeno.vivashow.home.manager.HomeConfigManager
import com.dordeno.vivashow.home.page.PrivacyDialog
import com.dordeno.vivashow.home.viewmodel.TemplateListViewModel
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.task.defaultExecutor
import com.dordeno.vivashow.task.secondaryExecutor
import com.dordeno.vivashow.utils.AppFlagUtil
import com.dordeno.vivashow.utils.AppFrameworkManager
import com.dordeno.vivashow.utils.AppInitHelper
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dordeno.vivashow.utils.PushIntentRouter
import com.dordeno.vivashow.utils.SimCardUtil
import com.dordeno.vivashow.utils.UrlParamUtil
import com.dordeno.wecycle.module.db.manager.DbManager
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.selterel.mobile.log.AppLogger
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean
import com.selterel.garvotia.module.service.notification.INotificationService
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * context is cast to Activity when a push is routed, so a non-Activity context hands the
 * notification service null there.
 */
class HomePresenter(
    val context: Context,
    val homeView: HomeContract.View,
    val dataModel: HomeDataModel
) : HomeContract.Presenter {

    /**
     * Folder name handed to AppInitManager in initAnalytics.
     */
    val APP_PACKAGE_SHORT_NAME = "DorsaZo"

    //语言、网络、权限变化事件
    val homeEventBusObserver by lazy {
        // Lazy, so the same instance is registered in registerEventBus and later unregistered in
        // unregisterEventBus.
        HomeEventObserver(this, homeView)
    }

    val homeDialogEventBusObserver by lazy {
        // Same single-instance reason; onFinishing also reaches its dialogManager.
        HomeDialogModel(context, homeView)
    }

    val activity: AppCompatActivity by lazy {
        // Resolved on first use, so homeView must be able to return its activity by the time
        // analytics or routing first needs it.
        homeView.getActivity()
    }

    override fun start() {
        // These four steps run whether or not the privacy dialog is shown; only startInitTasks
        // waits for consent.
        dataModel.reset()
        dataModel.loadLocal()
        initDeviceId()
        dataModel.prepare()

        // When the dialog is shown, initialization waits for the positive button; any other answer
        // ends the process, so no init task runs.
        if (showPrivacyDialogIfNeeded()) {
            return
        }

        startInitTasks()
    }

    /**
     * Runs on the main thread, since it posts to the content view and reads the view's intent
     * synchronously.
     */
    fun startInitTasks() {
        // 延迟 1000 毫秒初始化
        homeView.getContentView().postDelayed({
            AppInitHelper.uploadUserInfo(context)
        }, 1000)

        // 延迟 800 毫秒检查更新
        homeView.getContentView().postDelayed({
            // Posted after the user-info upload but with a shorter delay, so this update check
            // fires first, about 200 ms earlier.
            AppFrameworkManager.getUpdateService().reset()
            AppFrameworkManager.getUpdateService().checkUpdate(context)
        }, 800)

        // The three tasks below share one executor; no order between framework init, folder
        // creation and home-data loading is relied on here.
        val executor = defaultExecutor()

        executor.execute {
            // A failure in framework init is caught and logged so the engine load and the refresh
            // below still run.
            try {
                AppFrameworkManager.getToolsService().initToolsFramework()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                AppLogger.error("SplashActivity", "VivaAppFramework.makeInstance", throwable)
            }
            // the engine SDKs (native, basic, VVC and composite, AI clients) load once the tools
            // framework has set the engine paths; the banner/push opener waits for them
            val editorService = ModuleServiceMgr.getService(IEditorService::class.java)
            // Loads the engine only when it is not loaded yet; a missing service skips loading but
            // the refresh still happens.
            if (editorService != null && !editorService.engineLoadState) {
                editorService.syscLoadEngineSdk()
            }
            // Posted back because this block runs on the executor thread and refresh touches the
            // view.
            homeView.getContentView().post { homeView.refresh() }
        }

        executor.execute {
            initAnalytics()
        }

        executor.execute {
            dataModel.loadHomeData()
        }

        // Runs right after queuing, so the intent can be handled before background loading
        // finishes; the data model sees it before handlePushIntent may replace its extras with an
        // empty Bundle.
        dataModel.handleIntent(homeView.getIntent())

        handlePushIntent(homeView.getIntent())

        if (AppBuildFlags.IS_DEBUG) {
            // 该构建下解绑推送 Token
            AppLogger.info(
                "HomeDataModel",
                "requestUnbindPushToken, because this is a [J2] \uff0chahahahaha!"
            )
            try {
                // The inner catch covers failures inside the task, the outer one failures while
                // submitting it.
                secondaryExecutor().execute {
                    try {
                        FirebaseInstallations.getInstance().delete()
                        FirebaseMessaging.getInstance().deleteToken()
                        PushManager2.getInstance().setDisabled(true)
                    } catch (e: Exception) {
                        AppLogger.info(
                            "HomeDataModel",
                            "requestUnbindPushToken, because this is a [J2] , exception~ \uff0c"
                        )
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                AppLogger.info(
                    "HomeDataModel",
                    "requestUnbindPushToken, because this is a [J2] , exception~ \uff0c"
                )
                e.printStackTrace()
            }
        }
    }

    /**
     * 开屏广告跳转
     */
    private fun onSplashAdvertisement() {
        // Returns without acting, and without clearing the stored banner or deeplink data, while
        // no community is chosen yet but a SIM country code is present.
        if (TextUtils.isEmpty(PrefUtils.getString(context, "system_select_community_en", "")) && SimCardUtil.getSimCountryCode(
                context
            ).isNotEmpty()
        ) {

            return
        }
        // A stored deeplink query takes priority over the banner: it is removed once read, and the
        // banner data stays for a later call.
        val deeplinkQuery = PrefUtils.getString(context, "deeplink_uri_query", "")
        if (!TextUtils.isEmpty(deeplinkQuery)) {
            val deepPayloadMap = UrlParamUtil.toMap(deeplinkQuery)
            val todoCode = (deepPayloadMap["todoCode"])?.toIntOrNull()
            val todoContent = (deepPayloadMap["todoContent"])
            PrefUtils.remove(context, "deeplink_uri_query")
            if (todoCode != null) {
                PushIntentRouter.handleTodoCode(activity, todoCode, todoContent, "deeplink")
            }
            return
        }
        val jsonData = SharedPrefsUtil.getString("DC_KEY_SPLASH_AD_DATA", "")
        if (TextUtils.isEmpty(jsonData)) return
        try {
            val jsonObject = JSONObject(jsonData!!)
            // optInt gives 0 when eventType is missing or not numeric, and that 0 is still passed
            // to the router.
            val todoCode = jsonObject.optInt("eventType")
            val todoContent: String? = jsonObject.optString("eventContent")
            // This event type also logs a template-list entry event before routing.
            if (todoCode == 630007) {
                val hashMap = HashMap<String, String>()
                hashMap["from"] = "startup_banner"
                AnalyticsAgent.getUserBehaviorService()
                    .onKVEvent(activity, "Templates_List_Enter_V1_0_0", hashMap)
            }
            PushIntentRouter.handleTodoCode(activity, todoCode, todoContent, "startup_banner")
        } catch (e: Exception) {
            // Catches failures from both parsing and routing, logging the raw JSON.
            AppLogger.error("onSplashAdvertisement error = $jsonData")
        }
        // Removed after success or failure alike, so a stored banner is acted on once.
        SharedPrefsUtil.remove("DC_KEY_SPLASH_AD_DATA")
    }

    /**
     * Called from startInitTasks and onNewIntent; a non-empty event_message_id marks a push click,
     * anything else is treated as a tab request.
     */
    private fun handlePushIntent(intent: Intent?) {
        if (intent == null) return
        if (intent.extras == null) return
        AppLogger.debug("MainActivity", "click push message")
        val todoCode = intent.extras!!.getInt("event_todo_code", 0)
        val todoContent = intent.extras!!.getString("event_todo_content")
        val msgId = intent.extras!!.getString("event_message_id")
        val strXYMsgId = intent.extras!!.getString("unique_messageid")
        val msgTag = intent.extras!!.getString("xy_message_tag")
        var messageType = intent.extras!!.getString("message_type")
        var pushType = intent.extras!!.getString("push_type")
        // A missing or empty push_type is reported as FCM.
        if (TextUtils.isEmpty(pushType)) {
            pushType = "FCM"
        }
        if (!TextUtils.isEmpty(msgId)) {
            AppLogger.debug("MainActivity", "todocode = $todoCode")

            val pushMsgEventMap = HashMap<String, String>()
            pushMsgEventMap["xyMsgId"] = strXYMsgId ?: ""
            pushMsgEventMap["todoCode"] = todoCode.toString()
            pushMsgEventMap["todoContent"] = todoContent ?: ""
            pushMsgEventMap["xyMsgTag"] = msgTag ?: ""
            pushMsgEventMap["messageType"] = messageType ?: "notification_msg"
            pushMsgEventMap["pushChannel"] = pushType ?: ""

            AnalyticsAgent.getUserBehaviorService()
                .onKVEvent(
                    context,
                    "App_Push_Click_V1_0_0",
                    pushMsgEventMap
                )

            // With the extras replaced and the intent handed back, a later pass over the same
            // intent finds no message id and does not count the click again.
            intent.replaceExtras(Bundle())
            homeView.setIntent(intent)

            val notificationService =
                ModuleServiceMgr.getService<INotificationService>(INotificationService::class.java)
            // Without the notification service the click is logged above but not routed, not
            // reported to the push SDK, and no close event is posted.
            if (notificationService != null) {
                val pushMsgIntent = PushMsgIntent(
                    todoCode,
                    "",
                    todoContent,
                    msgId,
                    strXYMsgId,
                    msgTag,
                    "push"
                )
                notificationService.handlerMsgEvent(
                    context as? Activity,
                    pushMsgIntent
                )
                reportPushClick(
                    notificationService,
                    pushMsgIntent,
                    messageType ?: "notification_msg",
                    pushType ?: ""
                )
                EventBusHelper.getGlobalBus()
                    .post(LocalPushEvent("type_close"))
            }
        } else {
            // Tab data defaults to an empty string and the source to null when absent.
            val tabData = intent.extras!!.getString("mainactivity_tab_data", "")
            val from = intent.extras?.getString("extra_go_tab_from", null)
            homeView.openTab(tabData, from)
        }
    }


    /**
     * 获取签名的 SHA1，每个字节为两位大写十六进制并以冒号结尾，如 "AB:CD:...:"
     */
    fun getSignatureSha1(context: Context): String? {
        try {
            val info = context.packageManager
                .getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
            // Only the first signature is hashed; a package with none yields null.
            val cert = info.signatures?.firstOrNull()?.toByteArray() ?: return null
            val md = MessageDigest.getInstance("SHA1")
            val publicKey = md.digest(cert)
            val hexString = StringBuilder()
            for (i in publicKey.indices) {
                // Masking with 0xFF maps a negative byte into 0..255, e.g. byte -1 gives "FF" and
                // byte 10 gives "A", which the next line pads to "0A".
                val appendString =
                    Integer.toHexString(0xFF and publicKey[i].toInt())
                        .uppercase(Locale.US)
                if (appendString.length == 1) hexString.append("0")
                hexString.append(appendString)
                hexString.append(":")
            }
            return hexString.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only after a caught exception; reportAppInfo substitutes a placeholder for null.
        return null
    }

    private fun initAnalytics() {
        // Uses the application-wide context from ContextHolder; the folder name is set before the
        // folders are created.
        AppInitManager.setAppFolderName(ContextHolder.getContext(), APP_PACKAGE_SHORT_NAME)
        AppInitManager.createAppFolders(ContextHolder.getContext())
    }

    /**
     * Paired with onResume so the observers receive events only between resume and pause.
     */
    override fun onPause() {
        unregisterEventBus()
    }

    /**
     * Repeats the intent handling of startInitTasks for an intent delivered to the running screen,
     * storing it on the view first.
     */
    override fun onNewIntent(intent: Intent?) {
        homeView.setIntent(intent)
        dataModel.handleIntent(intent)
        handlePushIntent(intent)
    }

    /**
     * Its only caller passes a PushMsgIntent whose from is "push".
     */
    private fun reportPushClick(
        notificationService: INotificationService,
        data: PushMsgIntent,
        messageType: String,
        pushChannel: String
    ) {
        val todoCode = data.todoCode
        val from = data.from
        val todoContent = data.todoContent
        val msgId = data.msgId
        val strXYMsgId = data.strXYMsgId
        val msgTag = data.msgTag

        // A message id containing NOTIFICATION_TYPE_LOCAL, in any case, marks a local
        // notification, which gets its own analytics event.
        if (!TextUtils.isEmpty(msgId) && msgId.contains(
                "NOTIFICATION_TYPE_LOCAL",
                true
            )
        ) {
            // Stays 0 when content is empty, not JSON or lacks puid; {"puid":42} reports "42".
            var videoId: Long = 0
            if (!TextUtils.isEmpty(todoContent)) {
                try {
                    val content = JSONObject(todoContent)
                    videoId = content.optLong("puid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val pushMsgEventMap = HashMap<String, String>()
            pushMsgEventMap["videoId"] = videoId.toString()
            AnalyticsAgent.getUserBehaviorService().onKVEvent(
                context,
                "EVENT_LOCAL_NOTIFICAITON_CLICK_1_0_0", pushMsgEventMap
            )
        } else {
            val pushStyle = PrefUtils.getInt(context, "SP_KEY_PUSH_STYLE", 0)
            val pushMsgEventMap = HashMap<String, String>()
            val type = notificationService.checkPushType(todoCode)
            pushMsgEventMap["type"] = type
            pushMsgEventMap["todoCode"] = todoCode.toString()
            pushMsgEventMap["msgId"] = msgId
            pushMsgEventMap["from"] = from
            pushMsgEventMap["msgStyle"] = pushStyle.toString()
            if (!TextUtils.isEmpty(strXYMsgId)) {
                pushMsgEventMap["vcm_msgid"] = strXYMsgId
            }
            if (!TextUtils.isEmpty(msgTag)) {
                pushMsgEventMap["tag"] = msgTag
            }
            if (!TextUtils.isEmpty(messageType)) {
                pushMsgEventMap["messageType"] = messageType
            }
            if (!TextUtils.isEmpty(pushChannel)) {
                pushMsgEventMap["pushChannel"] = pushChannel
            }
            AnalyticsAgent.getUserBehaviorService().onKVEvent(
                context,
                "App_Push_notification_Click_1_0_0", pushMsgEventMap
            )

            // Channel code for the push SDK report: MIPUSH gives 4, FCM gives 6, any other channel
            // 0; an empty XY message id is sent as "-1".
            var channel = 0
            if ("MIPUSH" == pushChannel)
                channel = 4
            else if (pushChannel == "FCM")
                channel = 6

            //Push Report of XYPush SDK
            PushClient.reportClientEvent(
                2,
                if (TextUtils.isEmpty(strXYMsgId)) "-1" else strXYMsgId,
                channel
            )
        }


    }

    /**
     * homeEventBusObserver sits on both the home and global buses, the dialog observer only on the
     * global one.
     */
    override fun unregisterEventBus() {
        EventBusHelper.getHomeBus().unregister(homeEventBusObserver)
        EventBusHelper.getGlobalBus().unregister(homeEventBusObserver)
        EventBusHelper.getGlobalBus().unregister(homeDialogEventBusObserver)
    }

    override fun onResume() {
        registerEventBus()
    }

    override fun onStop() {

    }

    /**
     * A null signature is reported as the placeholder string.
     */
    override fun reportAppInfo() {
        val map = HashMap<String, String>()
        val sha1 = getSignatureSha1(context)
        map["sha1"] = sha1 ?: "UNKONW"
        AnalyticsAgent.getUserBehaviorService()
            .onKVEvent(
                activity,
                "EVENT_APP_INFO_V121",
                map
            )
    }

    /**
     * delay emits on a computation scheduler, so observeOn brings onSplashAdvertisement back to
     * the main thread, where it routes using the activity.
     */
    override fun scheduleDelayedStart() {
        // 延迟 1500 毫秒处理开屏广告跳转
        Observable.just(true)
            .delay(
                1500,
                TimeUnit.MILLISECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { _: Boolean -> onSplashAdvertisement() }
    }

    /**
     * A stored id goes straight to the data model; otherwise DeviceIdManager.getDeviceId is called
     * and its result is not used here.
     */
    private fun initDeviceId() {
        val deviceId = PrefUtils.getString(context, "device_id", "")
        if (TextUtils.isEmpty(deviceId)) {
            DeviceIdManager.getDeviceId()
        } else {
            dataModel.setDeviceId(deviceId)
        }
    }

    /**
     * Mirror of unregisterEventBus, called from onResume.
     */
    override fun registerEventBus() {
        EventBusHelper.getHomeBus().register(homeEventBusObserver)
        EventBusHelper.getGlobalBus().register(homeEventBusObserver)
        EventBusHelper.getGlobalBus().register(homeDialogEventBusObserver)
    }

    override fun markFirstLaunchDone(isNeedRefresh: Boolean) {
        // Sets the shared flag to true whatever the argument; isFirstLaunch returns this flag.
        isReport = true
    }

    fun resetData() {
        dataModel.reset()
    }

    /**
     * Returns true when the dialog is shown, telling start() to stop before initialization.
     */
    private fun showPrivacyDialogIfNeeded(): Boolean {
        if (!HomeConfigManager.shouldShowPopup()) {
            return false
        } else {
            PrivacyDialog(context, HomeConfigManager.getPrivacyInfoOrDefault()) { di, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        startInitTasks()
                    }
                    else -> {
                        // 未同意则结束进程
                        Process.killProcess(Process.myPid())
                        exitProcess(0)
                    }
                }
            }.show()

            return true
        }
    }

    /**
     * Starts true, cleared by a language change, set again by markFirstLaunchDone.
     */
    override fun isFirstLaunch() = isReport

    override fun fetchMaterialInfo(
        videoId: Long,
        retrofitCallback: RetrofitCallback<List<MaterialInfoBean>>
    ) {
        // Delegates to HomeApi; the callback receives the template info list.
        HomeApi.requestTemplateInfo(videoId, retrofitCallback)
    }

    override fun onFinishing() {
        // Dialogs are destroyed only when the activity is actually finishing.
        if (activity.isFinishing) {
            homeDialogEventBusObserver.dialogManager.callOnDestroy()
        }
    }

    /**
     * Receives home- and global-bus events; every handler runs on the main thread through
     * ThreadMode.MAIN.
     */
    class HomeEventObserver(
        val homePresenter: HomePresenter,
        val homeView: HomeContract.View
    ) {

        /**
         * 语言切换时，清除数据库和缓存并刷新。
         *
         * @param event
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLanguageChangedChanged(event: LanguageChangeEvent) {
            // The refresh comes last, after the data model, database caches, helper state, the
            // in-memory hub and the template RAM cache are all cleared and the flag reset.
            homePresenter.resetData()
            DbManager.getTemplateLocalManager().clearAll()
            DbManager.getNetCacheManager().deleteAll()
            VvcAiFxHelper.reset()
            TemplateListViewModel.dataHub.clear()
            val templateService =
                ModuleServiceMgr.getService(ITemplateService2::class.java)
            templateService?.clearRamCache()
            HomePresenter.isReport = false
            homeView.refresh()
        }

        /**
         * 网络错误时上报。
         *
         * @param event
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onNetworkErrorEvent(event: NetworkErrorEvent) {
            val map = HashMap<String, String>()
            val url = event.getUrl()
            map["url"] = url
            val error = event.getErrorMessage()
            // A null error message is sent as an empty string.
            map["errorMsg"] = error ?: ""
            map["errorCode"] = event.getErrorCode().toString()
            AnalyticsAgent.getUserBehaviorService().onKVEvent(
                homePresenter.context, "App_Network_Error_V1_0_0", map
            )
        }

        /**
         * 权限更改时初始化工具框架。
         *
         * @param event
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPermissionUpdateEvent(event: PermissionChangeEvent) {
            // Framework init is moved off the main thread where this subscriber runs; failures are
            // logged, not rethrown.
            secondaryExecutor().execute {
                try {
                    AppFrameworkManager.getToolsService().initToolsFramework()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    AppLogger.error(
                        "onPermissionUpdateEvent",
                        "VivaAppFramework.makeInstance", throwable
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all presenter instances and by HomeEventObserver; starts true.
         */
        var isReport: Boolean = true
    }
}
