/*
 * Works out Facebook deferred deep-link attribution. init either reads a deep link from local
 * settings or starts the Facebook SDK and fetches the deferred app link; both paths end in
 * handleDeferredResult. That method posts a deep-link event for every link. Only links whose pid
 * is FBad are stored in REF, posted as an attribution and reported to the server. The shared
 * result flag lets resumeReport send the report later, once reporting is enabled.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.dordeno.mobile.platform.mediasource.SourceDispatcher
import com.dordeno.mobile.platform.mediasource.api.SourceReportClient
import com.dordeno.mobile.platform.mediasource.link.DeepLinkEvent
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.mediasource.ub.SourceTracker
import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO
import com.dordeno.mobile.platform.viva_setting.VivaSettingLoader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object MediaSourceFB {
    const val KEY_FACEBOOK = "facebook"

    /**
     * Set true when the SDK is missing or throws, when the fetched link has no query, or when a
     * link is accepted. Non-FBad links leave it unchanged.
     */
    var result = false
    /**
     * Encoded query of the first accepted link. Once it is non-empty, handleDeferredResult ignores
     * every later link.
     */
    var REF: String? = null

    fun fetchDeferred(appContext: Context) {
        try {
            // The callback runs later, with possibly null data. Only exceptions thrown by this
            // call itself are caught here.
            AppLinkData.fetchDeferredAppLinkData(appContext) { appLinkData ->
                onDeferredLinkFetched(appLinkData)
            }
        } catch (e: Throwable) {
            result = true
        }
    }

    private fun onDeferredLinkFetched(appLinkData: AppLinkData?) {
        // A null link, a null target URI and a missing query all count as no data.
        if (appLinkData?.targetUri?.encodedQuery == null) {
            SourceTracker.track(false, From.FB, "fb data null")
            result = true
            return
        }

        handleDeferredResult(appLinkData.targetUri)
    }

    fun init(context: Context) {
        Log.v("XYMediaSource", "MediaSourceFB init")
        try {
            // Fails when the Facebook SDK is not on the classpath
            val appLinkDataSimple = AppLinkData::class.java.simpleName
        } catch (e: Throwable) {
            result = true
            return
        }

        val settingModel = VivaSettingLoader.getSetting(context)
        val debugFlag = settingModel?.mediaSource?.facebookDefferDeepLink
        // A non-empty facebookDefferDeepLink setting skips the SDK. It is parsed and handled as if
        // Facebook had returned it.
        if (!debugFlag.isNullOrEmpty()) {
            val uri = Uri.parse(settingModel?.mediaSource?.facebookDefferDeepLink)
            handleDeferredResult(uri)
        } else {
            initSdk(context)
        }

    }

    private fun initSdk(appContext: Context) {
        try {
            // The deferred fetch waits for the SDK init callback, so it runs against an
            // initialized SDK.
            FacebookSdk.sdkInitialize(appContext) {
                fetchDeferred(appContext)
            }
        } catch (e: Throwable) {
            result = true
        }
    }

    private fun handleDeferredResult(deepLink: Uri?) {
        if (REF.isNullOrEmpty().not()) {
            return
        }
        val referrerString = deepLink?.encodedQuery
        // The event is posted before the pid check, so rejected links still reach listeners.
        SourceDispatcher.getInstance().postEvent(DeepLinkEvent(Attribution.Facebook.mediaSourceType, deepLink))
        if (!TextUtils.isEmpty(referrerString)) {
            SourceTracker.track(true, From.FB, referrerString)
        } else {
            SourceTracker.track(false, From.FB, "fb no ref")
        }
        // For example, the query pid=FBad&c=1 is accepted. The query pid=abc is tracked, then
        // returns without setting REF or result.
        if (!TextUtils.equals("FBad", deepLink?.getQueryParameter("pid"))) {
            return
        }

        REF = referrerString
        result = true
        val attributionResult = AttributionResult()
        attributionResult.setAttribution(Attribution.Facebook)
        attributionResult.setFrom(From.FB)
        attributionResult.setOrigin(referrerString)
        SourceDispatcher.getInstance().postResult(attributionResult)
        // When reporting is disabled, the report waits for resumeReport, which sees result set to
        // true.
        if (SourceDispatcher.reportEnabled.get()) {
            reportSource()
        }
    }

    fun resumeReport() {
        if (result) {
            reportSource()
        }
    }

    private fun reportSource() {
        // With REF still empty, resumeReport after a failed lookup sends nothing.
        if (TextUtils.isEmpty(REF)) {
            return
        }

        GlobalScope.launch {
            val reportSourceRequestData = JSONObject()
            reportSourceRequestData.put(KEY_FACEBOOK, REF ?: "null")

            // REF is read again inside the callbacks, not captured at launch.
            SourceReportClient.report(
                KEY_FACEBOOK,
                REF
            ).subscribe(
                { reportSourceResponse ->
                    val origin = REF
                    var deepLinkConfigVO: DeepLinkConfigVO? = null
                    if (reportSourceResponse != null) {
                        deepLinkConfigVO = reportSourceResponse.data?.deepLinkResponse
                    }
                    SourceTracker.trackSourceReport(true, KEY_FACEBOOK, origin, null)
                    // A second attribution result, carrying the server's deep-link config, is
                    // posted only when the response contains one.
                    deepLinkConfigVO?.also { config ->
                        val attributionResult = AttributionResult()
                        attributionResult.setAttribution(Attribution.Facebook)
                        attributionResult.setFrom(From.FB)
                        attributionResult.setOrigin(REF)
                        attributionResult.setDeepLinkConfigVO(reportSourceResponse.data.deepLinkResponse)
                        SourceDispatcher.getInstance().postResult(attributionResult)
                    }
                },
                { throwable ->
                    SourceTracker.trackSourceReport(false, KEY_FACEBOOK, REF, throwable)
                }
            )
        }
    }
}
