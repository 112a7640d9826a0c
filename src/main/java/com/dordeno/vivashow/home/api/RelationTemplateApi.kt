/*
 * Builds a JSON body of locale, device, paging, personalization and install-referrer fields. It
 * posts that body to the relation-template endpoint through RxJava and converts each non-null
 * returned entry into a VidTemplate. The caller's callback receives a pair: (list, null) on
 * success, where the list may be empty, or (null, error) on failure. The callback runs on an io
 * thread. Every subscription's Disposable goes into one CompositeDisposable, so dispose() cancels
 * all requests still in flight, and any request subscribed after that is disposed as soon as it is
 * added.
 */
package com.dordeno.vivashow.home.api

import android.text.TextUtils
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.vivashow.config.ConfigSwitchMgr
import com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.utils.SimCardUtil
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.service.IAppFrameworkService
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RelationTemplateApi {
    private val disposables = CompositeDisposable()

    /**
     * pageNum is sent as a string, while the page size comes from ConfigSwitchMgr rather than from
     * the caller.
     */
    fun fetchRelatedTemplates(
        shareTemplateCode: String,
        shareGroupCode: String?,
        pageNum: Int,
        latestVisits: List<String>? = null,
        callback: (Pair<List<VidTemplate>?, Throwable?>) -> Unit
    ) {
        val jsonObject = JSONObject()
        // If a JSONException occurs partway through, jsonObject keeps only the fields put so far,
        // and the request below is still sent with that partial body.
        try {
            jsonObject.apply {
                put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()))
                put("lang", getLanguageCode())
                put("templateVersion", "393216")
                put("shareGroupCode", shareGroupCode)
                put("shareTemplateCode", shareTemplateCode)
                put("customId", "detailSuggest")
                put("pageNum", pageNum.toString())
                put("pageSize", ConfigSwitchMgr.similarRecommendPageSize)
                put("ignoreMinCode", false)
                put("reinstall", DeviceIdManager.needsMatch())
                put("firstOpenTime", DeviceIdManager.getFirstOpenTime())
                put("registerTime", DeviceIdManager.getRegisterTime())
                put("recSceneCode", "42_relation_2")
                put("latestVisits", JSONArray(latestVisits))
                // The preference defaults to true, so closeRecommend is added only when false has
                // been stored.
                if (!SharedPrefsUtil.getBoolean(
                        "spkey_isPersonalRO_V134",
                        true
                    )
                ) {
                    // 控制是否开启[个性化推荐]
                    put("closeRecommend", true)
                }
                put("minSize", 6)

                // This block is skipped when the framework service is absent. Each referrer value
                // is added only when TextUtils.isEmpty reports it non-empty, which treats both
                // null and "" as empty.
                ModuleServiceMgr.getService(
                    IAppFrameworkService::class.java
                ).takeIf {
                    null != it
                }?.apply {
                    val ttidFromAppStore = installReferrerTTid
                    if (!TextUtils.isEmpty(ttidFromAppStore)) {
                        put("dpTemplateCode", ttidFromAppStore)
                    }
                    val mediaSource = installReferrerMediaSource
                    val adSet = installReferrerAdset
                    val campaign = installReferrerCampaign
                    if (!TextUtils.isEmpty(mediaSource)) {
                        put("mediaSource", mediaSource)
                    }
                    if (!TextUtils.isEmpty(adSet)) {
                        put("adset", adSet)
                    }
                    if (!TextUtils.isEmpty(campaign)) {
                        put("campaign", campaign)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Failures while creating the service or building the request body become
        // Observable.error, so they reach the callback through onError instead of being thrown
        // from this method.
        val observable: Observable<SpecificTemplateGroupResponseExt> = try {
            ApiClient.getServiceInstance(
                MiddleApiService::class.java,
                "/api/rest/tc/getRelationTemplatePost"
            ).getRelationTemplate(
                HttpParams.buildRequestBody(
                    "/api/rest/tc/getRelationTemplatePost",
                    jsonObject,
                    false
                )
            ).subscribeOn(Schedulers.io())
        } catch (e: Exception) {
            Observable.error(e)
        }

        // Results are observed on Schedulers.io, so a callback that touches UI must switch to the
        // main thread itself.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object :
                Observer<SpecificTemplateGroupResponseExt> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(response: SpecificTemplateGroupResponseExt) {
                    val tempList = ArrayList<VidTemplate>()
                    // A null or empty data list yields an empty result list rather than null, and
                    // null entries are dropped: data [a, null, b] gives two templates.
                    response.data.orEmpty().takeIf { it.isNotEmpty() }?.apply {
                        tempList.addAll(
                            filterNotNull().map {
                                convertToTemplate(it)
                            }
                        )
                    }
                    callback.invoke(tempList to null)
                }

                override fun onError(e: Throwable) {
                    callback.invoke(null to e)
                }

                // The callback is invoked once per onNext, and completion adds nothing further.
                override fun onComplete() {
                    // no-op
                }
            })
    }

    /**
     * Copies the response fields one by one. Both title and titleFromTemplate take
     * data.titleFromTemplate, and both ttid and templateCode take data.templateCode, with ttidLong
     * parsed from that same code by hexToLong. isSuggest is always false for these results.
     */
    private fun convertToTemplate(data: SpecificTemplateGroupResponseExt.Data): VidTemplate {
        return VidTemplate().apply {
            isSuggest = false
            appmaxcode = data.appmaxcode
            appmincode = data.appmincode
            audioFlag = data.audioFlag
            author = data.author
            channel = data.channel
            downcount = data.downcount
            downurl = data.downUrl
            duration = data.duration
            event = data.event
            extraInfo = data.extraInfo
            fileformat = data.fileformat
            filename = data.filename
            filesize = data.filesize
            height = data.height
            hotflag = data.hotFlag
            icon = data.iconFromTemplate
            intro = data.intro
            lang = data.lang
            likecount = data.likecount
            newflag = data.newFlag
            orderno = data.orderNo
            points = data.points
            previewtype = data.previewtype
            previewurl = data.previewurl
            publishtime = data.publishTime
            recommendflag = data.recommendFlag
            scenecode = data.sceneCode
            showImg = data.showImg
            subtype = data.subTcid
            tcid = data.tcid
            templateExtend = data.templateExtend
            templateImgLength = data.templateImgLength
            templateTextLength = data.templateTextLength
            templateCode = data.templateCode
            templateRule = data.templateRule
            title = data.titleFromTemplate
            titleFromTemplate = data.titleFromTemplate
            ttid = data.templateCode
            type = data.type
            ver = data.version
            width = data.width
            traceId = data.traceId
            ttidLong = TemplateServiceUtils.hexToLong(data.templateCode)
            extendFromTemplateInfoCountry = data.extendFromTemplateInfoCountry
            creatorAddress = data.creatorAddress
            creatorAvatarUrl = data.creatorAvatarUrl
            creatorBirthday = data.creatorBirthday
            creatorCountry = data.creatorCountry
            creatorExtendInfo = data.creatorExtendInfo
            creatorGender = data.creatorGender
            creatorId = data.creatorId
            creatorLanguage = data.creatorLanguage
            creatorName = data.creatorName
            eventFromTemplateInfo = data.eventFromTemplateInfo


        }
    }

    /**
     * The community selection is preferred, and the system language is used only when that stored
     * value is empty; both lookups default to "en". The country code is appended after an
     * underscore, so "fr" with country "FR" gives "fr_FR".
     */
    private fun getLanguageCode(): String {
        var langName = SharedPrefsUtil.getString("system_select_community", "en")
        if (TextUtils.isEmpty(langName)) {
            langName = SharedPrefsUtil.getString("system_language", "en")
        }
        return langName + "_" + SimCardUtil.getCountryCode(ContextHolder.getContext())
    }

    fun dispose() {
        // Cancels every request subscribed through this instance.
        disposables.dispose()
    }
}
