/*
 * Adapts the feedback component's host callbacks to the app. Each call forwards to an app service
 * or screen. The single config object is shared, and the current user id is written into it on
 * every read.
 */
package com.dordeno.vivashow.setting

import android.app.Activity
import android.content.Context
import com.dordeno.moblie.component.feedback.FeedbackHost
import com.dordeno.moblie.component.feedback.ModelItem
import com.dordeno.moblie.component.feedback.config.FeedbackConfig
import com.dordeno.moblie.component.feedback.config.FeedbackUiConfig
import com.dordeno.moblie.component.feedback.detail.upload.DraftFileInfo
import com.dordeno.moblie.component.feedback.detail.upload.UploadListener
import com.dordeno.moblie.component.feedback.plugin.fileuploader.QvFeedbackFileUploader
import com.dordeno.vivashow.setting.page.SettingActivity
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.PrefUtils
import java.util.HashMap

/**
 * The app's side of the support chat (FeedbackCoreSingleton.setClientProvider, set by
 * SettingActivity.initFeedbackObserver, before its unread-reply check and its chat): the user is the device id the app server gave this device
 * ("device_id"), attachments go to the feedback module's OSS uploader, links open in the app's H5
 * page, events go to the analytics service. A question typed in the chat (type 0) goes with the
 * issue it opens. The config is one object: the chat keeps its pending question in it.
 */
object FeedbackAppHost : ModelItem, FeedbackHost {
    /**
     * Built once when the object is first used; later reads only overwrite userId, so other values
     * the chat sets on it remain.
     */
    private val config = FeedbackConfig().apply { autoSubmitTypes = listOf(0) }

    override fun getFeedbackConfig(): FeedbackConfig {
        // The id is read again each time, so an id saved after startup is used on the next
        // request.
        config.userId = getUserId()
        return config
    }

    /**
     * A fresh default UI config on every call.
     */
    override fun getUiConfig(): FeedbackUiConfig = FeedbackUiConfig()

    override fun callbackInfo(): FeedbackHost = this

    override fun uploadFile(filePath: String, fileName: String, fileUploadListener: UploadListener) {
        QvFeedbackFileUploader.instance.uploadFile(filePath, fileName, fileUploadListener)
    }

    override fun openUrl(activity: Activity, url: String) {
        SettingActivity.openHybridPage(activity, url)
    }

    /**
     * Uses the application context from ContextHolder, so an event can be sent without an
     * activity; map may be null and is passed on as it is.
     */
    override fun onEvent(eventId: String, map: HashMap<String, String>?) {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), eventId, map)
    }

    /**
     * Both open calls need an Activity; with any other context they do nothing.
     */
    override fun openFeedback(mContext: Context) {
        if (mContext is Activity) FeedbackMgr.startFeedback(mContext)
    }

    override fun openFeedbackHistory(context: Context) {
        if (context is Activity) FeedbackMgr.openFeedbackPage(context)
    }

    /**
     * Gives the default passed here when no device id is stored.
     */
    override fun getUserId(): String = PrefUtils.getString(ContextHolder.getContext(), "device_id", "")

    override fun getDraftFiles(): List<DraftFileInfo> = emptyList()
}
