/*
 * Fetches three kinds of remote configuration and saves each result to preferences.
 * requestAppConfig goes through the Retrofit helper with a callback. On success it moves abTagList
 * into an analytics common parameter, stores the rest as JSON under "vcm_abtest_data" and passes
 * it to RemoteConfigManager as overrides. On failure it schedules itself again with RxJava after a
 * growing delay. getRecommendPersonalConfig and queryConfig build JSON request bodies and run
 * coroutine flows against ApiClient services, storing results under build-dependent keys and
 * removing a key when the response carries nothing.
 */
package com.dordeno.common.retrofitlib.api.appconfig

import android.annotation.SuppressLint
import android.text.TextUtils
import com.dynamicload.framework.util.ContextHolder
import com.google.gson.Gson
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.privatra.vivashow.library.commonutils.PrefUtils
import com.dordeno.common.retrofitlib.api.AppService
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.vivashow.config.PersonalConfigMgr
import com.dordeno.vivashow.config.RecommendConfig
import com.dordeno.vivashow.kotlinext.logWarn
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.selterel.grow.remoteconfig.RemoteConfigManager
import com.selterel.mobile.log.AppLogger
import com.selterel.garvotia.module.service.IAppFrameworkService
import com.selterel.garvotia.retrofit.RetrofitRequestHelper
import com.selterel.garvotia.retrofit.RetrofitServiceFactory
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds no mutable state of its own, so calls share only the preferences and singletons they write
 * to.
 */
object AppProxy : RetrofitRequestHelper() {

    /**
     * This name is both the key read from the response and the name of the analytics common
     * parameter it is copied to.
     */
    private const val KEY_ABTAG_LIST = "abTagList"

    /**
     * Always starts at retry count 0. The callback may be null, and it receives the cleaned map on
     * success.
     */
    fun requestAppConfig(
        queryMap: Map<String, String>,
        callback: RetrofitCallback<Map<String, Any>>?
    ) {
        doRequestAppConfig(queryMap, callback, 0)
    }

    private fun doRequestAppConfig(
        queryMap: Map<String, String>,
        callback: RetrofitCallback<Map<String, Any>>?,
        retryTimes: Int
    ) {

        AppLogger.debug("okhttp", "AppProxy.appConfig called ===== retryTimes=$retryTimes")
        // The getter asks the factory for the service on every access, so each retry fetches it
        // again.
        val appService = serviceInstance
        RetrofitRequestHelper.RetrofitClient.create(appService.appConfig(queryMap), object :
            RetrofitCallback<Map<String, Any>>() {
            override fun onSuccess(dataMap: Map<String, Any>?) {
                // The mutable copy lets abTagList be removed without changing the map the helper
                // passed in.
                var dataMapTemp: MutableMap<String, Any>? = dataMap?.toMutableMap()

                // The size is taken before abTagList is removed, so it counts that key too, and it
                // is "null" when no data came back.
                val abtestSize: String = dataMapTemp?.size?.toString() ?: "null"
                //上报此配置项长度
                val eventMap = HashMap<String, String>()
                eventMap["size"] = abtestSize
                AnalyticsAgent.getUserBehaviorService()
                    .onKVEvent(
                        ContextHolder.getContext(),
                        "Dev_Appconfig_Size_V1_0_0",
                        eventMap,
                    )

                if (dataMapTemp != null && dataMapTemp.isNotEmpty()) {

                    //提取上报字段
                    if (dataMapTemp.containsKey(KEY_ABTAG_LIST)) {
                        val abTagListStr = dataMapTemp[KEY_ABTAG_LIST] as String?
                        dataMapTemp.remove(KEY_ABTAG_LIST)

                        if (!TextUtils.isEmpty(abTagListStr)) {
                            // "[]" has length 2 and is skipped, while "[a]" has length 3 and is
                            // added as a common param.
                            if (abTagListStr!!.length > 2) {// 不为null 手动修改为空的也过滤
                                AnalyticsAgent.getUserBehaviorService().addCommonParam(
                                    KEY_ABTAG_LIST, abTagListStr)
                            }
                        }
                    }

                    // The map can be empty here when the response held only abTagList, in which
                    // case the stored JSON is removed.
                    if (dataMapTemp!!.isNotEmpty()) {
                        val jsonObject = JSONObject(dataMapTemp)

                        PrefUtils.putString(
                            ContextHolder.getContext(),
                            "vcm_abtest_data",
                            jsonObject.toString()
                        )
                    } else {
                        PrefUtils.remove(ContextHolder.getContext(), "vcm_abtest_data")
                    }
                    // The overrides exclude abTagList and are applied even when the map is empty,
                    // but not when the response itself was null or empty.
                    RemoteConfigManager.getInstance().setOverrides(dataMapTemp)
                } else {
                    PrefUtils.remove(ContextHolder.getContext(), "vcm_abtest_data")
                }
                // The callback gets the copy, which is null when the response data was null.
                callback?.onSuccess(dataMapTemp)
            }

            override fun onFinish() {
                super.onFinish()
                callback?.run {
                    // An exception from the caller's onFinish is printed instead of reaching the
                    // request helper.
                    try {
                        onFinish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNoNetWork() {
                super.onNoNetWork()
                AppLogger.debug("okhttp", "AppProxy.appConfig onNoNetWork retryTimes=$retryTimes")
                // All three failure paths funnel into retryLater with this attempt's count.
                retryLater(queryMap, callback, retryTimes)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                super.onError(errorCode, errorMessage)
                AppLogger.debug("okhttp", "AppProxy.appConfig onError retryTimes=$retryTimes")
                retryLater(queryMap, callback, retryTimes)
            }

            override fun onException(e: Throwable) {
                super.onException(e)
                AppLogger.debug("okhttp", "AppProxy.appConfig onException retryTimes=$retryTimes")
                retryLater(queryMap, callback, retryTimes)
            }

            // Re-issues the request after a delay that grows with the number of attempts.
            @SuppressLint("CheckResult")
            private fun retryLater(
                queryMap: Map<String, String>,
                callback: RetrofitCallback<Map<String, Any>>?,
                retryTimes: Int
            ) {
                // Counts 0 through 5 schedule another request and 6 stops, so there are at most 7
                // requests in all. When it stops, the outer callback gets no onSuccess.
                if (retryTimes > 5) {
                    return
                }
                AppLogger.debug("okhttp", "AppProxy.appConfig retryLater retryTimes=$retryTimes")
                // The delay is 2000 + 1000·n² ms, for example 2 s at n=0, 6 s at n=2 and 27 s at
                // n=5. The disposable is dropped, so a pending retry cannot be cancelled from
                // here.
                Observable.just(true)
                    .delay(
                        2000 + 1000 * retryTimes * retryTimes.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe {
                        // Each retry builds a fresh inner callback with count + 1 and reuses the
                        // same query map and outer callback.
                        doRequestAppConfig(queryMap, callback, retryTimes + 1)
                    }
            }
        }).execute()
    }


    /**
     * Not cached here, and the value is resolved on each read.
     */
    private val serviceInstance: AppService
        get() = RetrofitServiceFactory.getApiService(AppService::class.java)

    fun getRecommendPersonalConfig() {
        // Either build flag selects the debug key, so debug and release results never overwrite
        // each other.
        val spKey = if (AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag) {
            "debug_recommend_personal_configs"
        } else {
            "release_recommend_personal_configs"
        }
        val requestContent: JSONObject = JSONObject()
        val appFrameworkService = ModuleServiceMgr.getService(
            IAppFrameworkService::class.java
        )
        // Every value is stored as a string. A missing framework service yields empty strings for
        // the referrer fields.
        val userCurrentInfo = JSONObject().apply {
            put("registerTime", DeviceIdManager.getRegisterTime().toString())
            put("reinstall", DeviceIdManager.needsMatch().toString())
            put("firstOpenTime", DeviceIdManager.getFirstOpenTime().toString())
            put("closeRecommend", "false")
            val mediaSource: String = appFrameworkService?.installReferrerMediaSource ?: ""
            val adset: String? = appFrameworkService?.installReferrerAdset
            val campaign: String? = appFrameworkService?.installReferrerCampaign
            val dpTemplateCode: String? = appFrameworkService?.installReferrerTTid
            put("mediaSource", mediaSource)
            put("adset", adset ?: "")
            put("campaign", campaign ?: "")
            put("dpTemplateCode", dpTemplateCode ?: "")
        }
        // Fire-and-forget: the job is not kept, and the caller returns before the request runs.
        CoroutineScope(Dispatchers.Default).launch {
            flow {
                // This runs inside the flow, so each retry puts the same key again and overwrites
                // it.
                requestContent.put("userCurrentInfo", userCurrentInfo)
                emit(
                    ApiClient.createService(
                        AppService::class.java,
                        "/api/rest/rs/item/getPersonalConfigs"
                    ).getPersonalConfigs(
                        HttpParams.buildRequestBody(
                            "/api/rest/rs/item/getPersonalConfigs",
                            requestContent
                        )
                    )
                )
            }
                .retryWhen { cause, attempt ->
                    cause.printStackTrace()
                    // attempt starts at 0, so a failing request is retried twice, giving three
                    // tries, before catch prints and swallows the error.
                    attempt < 2
                }
                .catch {
                    it.printStackTrace()
                }
                .collect {
                    // The response may be null. A null or unsuccessful response leaves the stored
                    // config untouched.
                    if (it?.isSuccess == true) {
                        // The trace is read from PersonalConfigMgr before updatePersonalConfigs
                        // runs below.
                        if (PersonalConfigMgr.config_trace.isNotEmpty()) {
                            AnalyticsAgent.getUserBehaviorService().onKVEvent(
                                ContextHolder.getContext(),
                                "recommend_config_trace",
                                hashMapOf(
                                    "config_trace" to PersonalConfigMgr.config_trace
                                )
                            )
                        }
                        // An empty recList clears the stored copy but does not call
                        // updatePersonalConfigs.
                        if (it.data != null && it.data.recList.isNotEmpty()) {
                            PrefUtils.putString(
                                ContextHolder.getContext(),
                                spKey,
                                Gson().toJson(it.data)
                            )
                            PersonalConfigMgr.updatePersonalConfigs(it.data.recList)
                        } else {
                            PrefUtils.remove(ContextHolder.getContext(), spKey)
                        }
                    }
                }
        }
    }

    /**
     * Suspends until the request and any retries finish, because a retry is awaited from inside
     * catch.
     */
    suspend fun queryConfig(
        callback: RetrofitCallback<Map<String, Any>>?,
        retryTimes: Int,
    ) {
        val requestContent = JSONObject()
        // If building a field throws, the request is still sent with the fields added so far.
        try {
            // Whole days since registration, using integer division. With a threshold of 7, 10
            // days gives "2" and 7.9 days rounds down to 7, giving "1".
            val userType: String = if ((System.currentTimeMillis() - DeviceIdManager.getRegisterTime())
                / (24 * 60 * 60 * 1000) > RecommendConfig.getCheckUserIsNew()
            ) {
                "2"
            } else {
                "1"
            }
            requestContent.put(
                "userType", userType
            )
            // deliveryType is 3 when a campaign value is stored and 2 otherwise.
            val deliveryType = PrefUtils.getString(ContextHolder.getContext(), "sp_campaign", "")
            requestContent.put(
                "deliveryType", if (deliveryType.isNotBlank()) 3 else 2
            )
            val detailDelivery =
                PrefUtils.getString(ContextHolder.getContext(), "sp_detail_delivery", "")
            // detailDelivery is sent only when a non-blank value is stored.
            if (detailDelivery.isNotBlank()) {
                requestContent.put(
                    "detailDelivery", detailDelivery
                )
            }

        } catch (e: Throwable) {
        }
        flow<BaseDataWrapper<List<Map<String, Any>>>> {
            emit(
                ApiClient.createService(
                    AppService::class.java,
                    "/api/rest/support/advertise/v2/queryConfig"
                )
                    .queryConfig(
                        HttpParams.buildRequestBody(
                            "/api/rest/support/advertise/v2/queryConfig",
                            requestContent
                        )
                    )
            )
        }
            .flowOn(Dispatchers.IO)
            .catch {
                // Counts 0 through 4 retry, so there are at most 6 requests, with delays of 2 s, 3
                // s, 6 s, 11 s and 18 s. At count 5 the error is dropped silently.
                if (retryTimes < 5) {
                    delay(retryTimes * 1000L * retryTimes + 2000)
                    queryConfig(callback, retryTimes + 1)
                }
            }
            .collect { value ->
                val data = value.data
                // Uses the same debug/release rule as the personal config key, but with a
                // different pair of names.
                val spKey =
                    if (AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag) "debug_ad_vcm_config_v1_4_8" else "RELEASE_AD_VCM_CONFIG_V_1_4_8"
                // Only the first element's "extend" entry is used, and any later elements are
                // ignored.
                if (data.isNotEmpty()) {
                    if (data[0].isNotEmpty()) {
                        val extendStr = data[0]["extend"]
                        // The value is stored through its toString form, and a blank string
                        // removes the key.
                        if (extendStr.toString().isNotBlank()) {
                            try {
                                PrefUtils.putString(
                                    ContextHolder.getContext(),
                                    spKey, extendStr.toString()
                                )
                                // Logs the stored value under the tag "queryConfig" after a
                                // successful write.
                                extendStr.logWarn("queryConfig")
                            } catch (e: Throwable) {
                            }
                        } else {
                            PrefUtils.remove(ContextHolder.getContext(), spKey)
                        }
                    } else {
                        PrefUtils.remove(ContextHolder.getContext(), spKey)
                    }
                } else {
                    // An empty data list clears any previously stored config.
                    PrefUtils.remove(ContextHolder.getContext(), spKey)
                }
            }
    }
}
