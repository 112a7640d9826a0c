/*
 * Holds the privacy notice and decides whether to show it on this launch. fetchPrivacyInfo loads
 * the notice off the main thread, and its observer keeps the first returned item; until then
 * getPrivacyInfoOrDefault supplies a built-in text. shouldShowPopup compares the notice's
 * publishTime with the agreement time saved in shared preferences. agreePrivacy saves that time,
 * blocks further popups in this process and starts PrivacyTaskManager's tasks.
 */
package com.dordeno.vivashow.home.manager

import com.privatra.vivashow.library.commonutils.CommonUtils
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.mobile.platform.support.api.SupportApiProxy
import com.dordeno.mobile.platform.support.api.model.AppContentResponse
import com.dordeno.vivashow.task.PrivacyTaskManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object HomeConfigManager {

    /**
     * Threshold used when no remote notice is loaded: the saved time defaults to -1, so the
     * fallback shows until any agreement time of 0 or more is saved.
     */
    const val DEFAULT_PRIVACY_VERSION = 0L

    // 服务器配置的消息
    var privacyInfo: AppContentResponse.Item? = null

    // 本次app打开，是否已经弹过一次了
    var hasShowPopThisTime = false

    // 默认的隐私协议
    private fun createDefaultPrivacyInfo(): AppContentResponse.Item {
        // 默认的隐私协议，兜底
        val item = AppContentResponse().Item()
        // The fallback counts as alert style, and with type 0 isSpecialType is false for it.
        item.setAlertStyle(true)
        item.type = 0
        item.content = """
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Welcome to use “DorsaZo” App!
<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;We attach great importance to your personal information and privacy protection. In order to better protect your personal rights and interests, before you use our products, please carefully read all terms specified in Terms of Service and Privacy Policy, to help you understand the rules for use of this product, and our situation on collecting, using and sharing the personal information.
<br />1.  Device Information: Include unique device identifier, gaid,device model, system language, country, advertising identifier, operating system, system version number, IP address, software version number, access network, network quality data, and service log information.
Purpose: a. Ensure the normal operation of App; b. Carry out advertisement ${'\t'}putting and message push.
<br />2.  Uploaded Materials :Including images that need to be processed on the cloud server.
Purpose: a. Provide cloud processing, storage or sharing functions of works; b. Perform statistics & analysis to optimize the related functions.
<br />3.  Order Information: Include order serial number, amount, type of goods/services, ${'\t'}and purchase platform.
<br />Purpose: a. Provide subscription or service purchase functions; b. Perform checkout, settlement, and refund.
<br />4.  Operation Behavior: Include the information that you click, browse, download ${'\t'}or share, as well as search records.
Purpose: Perform statistics & analysis to optimize our functions and services.
<br /><br />
&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;
Sharing Situation: We may share your necessary personal information data to the third-party service providers, to help us provide and improve services, carry out marketing, push/send notification bar message, share the related content to the third-party media websites, or offer other legal business functions.
<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;If you agree to the content of the above agreement, please click “Agree and Continue”, to start to use our products and services!
            """
        return item
    }

    /**
     * While privacyInfo is null, each call builds a new fallback item; it is never stored.
     */
    fun getPrivacyInfoOrDefault(): AppContentResponse.Item {
        return privacyInfo ?: createDefaultPrivacyInfo()
    }

    // 获取上次弹出隐私弹框的时间
    private fun getLastShowPopTime(): Long {
        // 上次弹出的时间、本次弹出是否是第一次
        return SharedPrefsUtil.getLong(
            "SP_last_show_gp_privacy_time",
            -1L
        )
    }

    /**
     * Example: with no agreement saved (-1) and publishTime 1000, this returns true; a null
     * publishTime counts as 0, which still beats -1.
     */
    fun shouldShowPopup(): Boolean {
        if (hasShowPopThisTime) {
            return false
        }
        return if (privacyInfo == null) {
            getLastShowPopTime() < DEFAULT_PRIVACY_VERSION
        } else {
            // 本次打开，未弹过隐私弹框， 远程配置的隐私协议，发布时间大于本地存储的上次弹出的时间，则弹出一次
            (privacyInfo?.publishTime ?: 0L) > getLastShowPopTime()
        }
    }

    fun updatePrivacyInfo(data: AppContentResponse.Item) {
        privacyInfo = data
    }

    /**
     * Saves the clock time rather than publishTime, so only a notice published after this moment
     * triggers the popup on a later launch.
     */
    fun agreePrivacy() {
        hasShowPopThisTime = true
        SharedPrefsUtil.putLong(
            "SP_last_show_gp_privacy_time",
            System.currentTimeMillis()
        )
        // 启动全部任务
        PrivacyTaskManager.INSTANCE.startAllTask()
    }

    fun fetchPrivacyInfo() {
        // The query runs on an IO thread, and the result is observed on the main thread, where
        // privacyInfo is written.
        SupportApiProxy.queryContent(1, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PrivacyInfoObserver())
    }

    /**
     * Errors and completion are ignored, so a failed fetch leaves privacyInfo as it was.
     */
    class PrivacyInfoObserver : Observer<AppContentResponse> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(appContentResponse: AppContentResponse) {
            val items = appContentResponse.data
            // A null or empty list keeps the current notice; otherwise only the first item is
            // used.
            if (!items.isNullOrEmpty()) {
                val privacyInfo = items[0]
                updatePrivacyInfo(privacyInfo)
                // privacyInfo is already updated here, so an exception from setAppContent is
                // swallowed without undoing it.
                try {
                    CommonUtils.setAppContent(items[0].content);
                } catch (ignored: Exception) {
                }
            }
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }
}
