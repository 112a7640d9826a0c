/*
 * Turns the Play install referrer into a share attribution. initInstallReferrer connects to
 * InstallReferrerClient asynchronously and, on an OK response, picks a gpRefer stored in local
 * settings over the Play referrer, URL-decodes it into origin, then posts a DeepLinkEvent, tracks
 * the outcome and calls dispatchShareAttribution. dispatchShareAttribution parses origin with
 * MediaSourceShareLink; if the result is a share model, it reports the source and posts an
 * AttributionResult. The shared origin field links these steps: dispatchShareAttribution and
 * sendSourceReport read whatever value it holds when they are called.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.content.Context
import android.os.RemoteException
import android.text.TextUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dordeno.mobile.platform.mediasource.SourceDispatcher
import com.dordeno.mobile.platform.mediasource.api.SourceReportClient
import com.dordeno.mobile.platform.mediasource.link.DeepLinkEvent
import com.dordeno.mobile.platform.mediasource.link.MediaSourceShareLink
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.mediasource.ub.SourceTracker
import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO
import com.dordeno.mobile.platform.viva_setting.VivaSettingLoader
import com.dordeno.mobile.platform.viva_setting.VivaSettingModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object MediaSourceGPReferer {
    /**
     * Used both as the report type passed to SourceReportClient and as the label for report
     * tracking.
     */
    const val gpReferKey = "gpRefer"

    /**
     * Stays null until an OK referrer response is decoded, and sendSourceReport skips reporting
     * while it is null or empty.
     */
    var origin: String? = null

    @JvmStatic
    fun initInstallReferrer(context: Context?) {
        //检查 InstallReferrer 库是否可用，不可用则直接按分享链接处理
        try {
            // Referencing the class forces it to load, so a Throwable here, such as
            // NoClassDefFoundError, means the library is absent; dispatchShareAttribution then
            // runs with the current origin.
            InstallReferrerClient::class.java.simpleName
        } catch (e: Throwable) {
            dispatchShareAttribution()
            return
        }
        try {
            val referrerClient: InstallReferrerClient = InstallReferrerClient.newBuilder(context).build()
            // The listener is called later, so this method returns before any referrer has been
            // read.
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> try {
                            val response = referrerClient.installReferrer
                            // An empty referrer returns from the callback early, leaving origin
                            // unchanged and posting or tracking nothing.
                            if (TextUtils.isEmpty(response.installReferrer)) {
                                return
                            }
                            //先用本地，本地没有，再用服务器GP
                            var setting: VivaSettingModel? = null
                            setting = VivaSettingLoader.getSetting(context)
                            val gpRefer: String?
                            gpRefer = if (setting == null || setting.mediaSource == null) {
                                null
                            } else {
                                setting.mediaSource.gpRefer
                            }
                            // For example, a stored gpRefer of "a%3Db" gives origin "a=b". An
                            // empty stored value falls back to decoding the Play referrer.
                            origin = if (!gpRefer.isNullOrEmpty()) {
                                URLDecoder.decode(setting!!.mediaSource.gpRefer, "utf-8")
                            } else {
                                URLDecoder.decode(response.installReferrer, "utf-8")
                            }
                            SourceDispatcher.instance.postEvent(DeepLinkEvent(Attribution.Share.mediaSourceType, origin))
                            SourceTracker.track(true, From.GPRefer, origin)
                            //gpRefer上报
                            dispatchShareAttribution()
                        } catch (e: RemoteException) {
                            // A RemoteException comes from reading installReferrer, so origin is
                            // not set on this path.
                            SourceTracker.track(false, From.GPRefer, e.javaClass.simpleName + "-" + e.message)
                        } catch (e: UnsupportedEncodingException) {
                            SourceTracker.track(false, From.GPRefer, e.javaClass.simpleName + "-" + e.message)
                        } catch (e: IllegalArgumentException) {
                            // A malformed percent escape makes URLDecoder throw here, so origin
                            // keeps its previous value.
                            SourceTracker.track(false, From.GPRefer, e.javaClass.simpleName + "-" + e.message)
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> SourceTracker.track(false, From.GPRefer, "not supported")
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> SourceTracker.track(false, From.GPRefer, "service unavailable")
                        InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> SourceTracker.track(false, From.GPRefer, "unknow")
                        InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR -> SourceTracker.track(false, From.GPRefer, "unknow")
                        else -> SourceTracker.track(false, From.GPRefer, "unknow")
                    }
                    // Runs after the when finishes, whichever response code arrived.
                    if (referrerClient.isReady) {
                        referrerClient.endConnection()
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {}
            })
        } catch (e: Throwable) {
            SourceTracker.track(false, From.GPRefer, e.javaClass.simpleName + "," + e.message)
        }
    }

    fun dispatchShareAttribution() {
        // Whether a share attribution is posted depends entirely on how origin parses here.
        val srcParams = MediaSourceShareLink.restoreFromReferer(origin)
        if (srcParams.isShareModel) {
            sendSourceReport()
            // These stay null when extra is empty or is not valid JSON.
            var todocode: String? = null
            var todocontent: String? = null
            if (!TextUtils.isEmpty(srcParams.extra)) {
                try {
                    val jobj = JSONObject(srcParams.extra)
                    todocode = jobj.optString("todocode")
                    todocontent = jobj.optString("todocontent")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val deepLinkConfigVO = DeepLinkConfigVO()
            deepLinkConfigVO.todocode = todocode
            deepLinkConfigVO.todocontent = todocontent
            deepLinkConfigVO.extra = srcParams.extra
            val result = AttributionResult()
            result.attribution = Attribution.Share
            result.campaign = srcParams.campaign
            result.adset = srcParams.adset
            result.ad = srcParams.ad
            result.deepLinkConfigVO = deepLinkConfigVO
            result.from = From.GPRefer
            result.origin = origin
            SourceDispatcher.instance.postResult(result)
        }
    }

    /**
     * Public entry point that reports the current origin without posting any attribution.
     */
    fun reportSource() {
        sendSourceReport()
    }

    fun sendSourceReport() {
        if (origin.isNullOrEmpty()) return
        if (TextUtils.isEmpty(origin) || !SourceDispatcher.enabled.get()) {
            return
        }
        // The report runs on GlobalScope, so the caller returns without waiting.
        GlobalScope.launch {
            val contentJson = JSONObject()
            // Copying origin into a local value means the report and both tracker calls use the
            // same value, even if origin changes later.
            val gpRefer = origin
            contentJson.put(gpReferKey, gpRefer ?: "null")
            // Success and failure are both tracked, and nothing is retried here.
            SourceReportClient.report(gpReferKey, gpRefer).subscribe({
                SourceTracker.trackSourceReport(true, gpReferKey, gpRefer, null)
            }, { e -> SourceTracker.trackSourceReport(false, gpReferKey, gpRefer, e) })
        }
    }
}
