/*
 * Defines what the host app supplies to the feedback module. FeedbackCoreSingleton takes it from
 * the provider's callbackInfo and uses it to upload files, open pages and URLs, report events, and
 * read the user id and draft files.
 */
package com.dordeno.moblie.component.feedback

import android.app.Activity
import android.content.Context
import com.dordeno.moblie.component.feedback.detail.upload.DraftFileInfo
import com.dordeno.moblie.component.feedback.detail.upload.UploadListener
import java.util.HashMap

interface FeedbackHost {

    /**
     * 上传(支持本地文件/最近拍摄图片等文件路径)
     */
    fun uploadFile(filePath: String, fileName: String, fileUploadListener: UploadListener)
    fun openUrl(activity: Activity, url: String)

    /**
     * 通用点击事件, 如点击Feedback, History 以及其他事件
     */
    fun onEvent(eventId: String, map: HashMap<String, String>?)

    /**
     * 打开Feedback页面
     */
    fun openFeedback(mContext: Context)

    /**
     * 打开FeedbackHistory页面
     */
    fun openFeedbackHistory(context: Context)

    /**
     * 未登录打开登录页面, 登录成功后执行后续阐述
     */
    fun runWhenLoggedIn(callback: () -> Unit) = callback()

    /**
     * 获取用户id
     */
    fun getUserId(): String?

    /**
     * 草稿箱回调
     */
    fun getDraftFiles(): List<DraftFileInfo>
}
