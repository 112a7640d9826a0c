/*
 * Builds template-server requests and turns their answers into the app's beans. Most functions
 * gather parameters into a map or JSONObject and encode them for their path with HttpParams: a
 * query map for GET, a request body for POST. They call a GroupService made by ApiClient for that
 * same path, subscribe on the io scheduler and deliver on the main thread. Answers reach a
 * RetrofitCallback through an observer: CallbackObserver for TemplateApi and TemplateApiHelper
 * calls, TemplateGroupObserver or CreatorObserver for GroupService calls, and IgnoreObserver for
 * reports. No function keeps a Disposable, so none of these requests is cancelled from here.
 */
package com.selterel.garvotia.template.net

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.httpcore.BaseResponse
import com.dordeno.mobile.platform.httpcore.HttpParams
import com.dordeno.mobile.platform.template.api.TemplateApi
import com.dordeno.mobile.platform.template.api.TemplateApiHelper
import com.dordeno.mobile.platform.template.api.model.TemplateGroupListResponse
import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response
import com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt
import com.dordeno.vivashow.entity.UCreator
import com.dordeno.vivashow.entity.UCreatorListResponse
import com.dordeno.vivashow.template.TemplatePackageList
import com.dordeno.wecycle.module.db.entity.TemplatePackage
import com.google.gson.Gson
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.template.TemplateConfig
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils
import com.lorlavia.mobile.tools.service.template.VidTemplate
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The template server's client for the template service: groups (packages) and their templates,
 * recommended lists, one template by ttid, template configs, creators, search, action and exposure
 * reports. Answers are turned into the app's beans (TemplatePackageList, TemplatePackage,
 * VidTemplate, TemplateConfig) and handed to RetrofitCallbacks on the main thread.
 */
class TemplateProxy {

    /** One page of a recommended template list; isCache tells an answer already stored locally. */
    class TemplatePackageWrapper(@JvmField val data: TemplatePackage?, @JvmField val isCache: Boolean)

    /** Search by keyword (suspending, for paging sources). */
    interface ApiService {
        /**
         * Takes the query map as given; unlike the GroupService calls, nothing here runs it
         * through HttpParams, so callers build it themselves.
         */
        @GET(SEARCH_TEMPLATE_PATH)
        suspend fun searchTemplate(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): SearchTemplateRespExt
    }

    /** Search by keyword (suspending). */
    interface TemplateService {
        /**
         * Same request and answer as ApiService.searchTemplate, declared again under another
         * interface.
         */
        @GET(SEARCH_TEMPLATE_PATH)
        suspend fun searchTemplate(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): SearchTemplateRespExt
    }

    /**
     * Created per request by groupService. The GET calls take a map from HttpParams.buildQueryMap
     * and the POST calls a body from HttpParams.buildRequestBody, each built for the same path the
     * call uses.
     */
    internal interface GroupService {
        @GET(SPECIFIC_TEMPLATE_GROUP_PATH)
        fun getSpecificTemplateGroup(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<SpecificTemplateGroupResponseExt>

        @GET(TEMPLATE_BY_TTID_PATH)
        fun getTemplateByTtid(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<SpecificTemplateGroupResponseExt>

        @GET(CREATOR_TEMPLATES_PATH)
        fun getCreatorTemplates(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<SpecificTemplateGroupResponseExt>

        @POST(CREATOR_INFO_PATH)
        fun getCreatorInfo(@Body body: RequestBody): Observable<UCreatorListResponse>

        @POST(ACTION_REPORT_PATH)
        fun reportAction(@Body body: RequestBody): Observable<BaseResponse>

        @POST(EXPOSURE_REPORT_PATH)
        fun reportExpose(@Body body: RequestBody): Observable<BaseResponse>
    }

    companion object {
        const val SEARCH_TEMPLATE_PATH = "/api/rest/tc/searchTemplate"
        const val SPECIFIC_TEMPLATE_GROUP_PATH = "/api/rest/tc/getSpecificTemplateGroupV2"
        const val TEMPLATE_BY_TTID_PATH = "/api/rest/tc/getTemplateByTtid"
        const val CREATOR_TEMPLATES_PATH = "/api/rest/tc/getTemplateListByCreator"
        const val CREATOR_INFO_PATH = "/api/rest/creator/queryUserDetailInfo"
        const val ACTION_REPORT_PATH = "/api/rest/rs/action/report"
        const val EXPOSURE_REPORT_PATH = "/api/rest/rs/exposure/report"

        /**
         * Callers pass the same path constant here and to HttpParams.
         */
        private fun groupService(path: String): GroupService = ApiClient.createService(GroupService::class.java, path)

        /**
         * Drops null values before building the JSON, so an absent optional value leaves its key
         * out. E.g. lang = null in fetchPackageTemplates sends only groupCode, pageSize, pageNum
         * and templateVersion.
         */
        private fun query(path: String, params: Map<String, Any?>): Map<String, Any> =
            HttpParams.buildQueryMap(path, JSONObject(params.filterValues { it != null }), false)

        /** The groups (packages) of a template model: params go as the query's JSON. */
        @JvmStatic
        fun fetchTemplatePackages(params: Map<String, Any?>, callback: RetrofitCallback<TemplatePackageList>) {
            // There is no subscribeOn here: only delivery moves to the main thread, and where the
            // request runs depends on the Observable TemplateApi returns. An unsuccessful answer
            // converts to null, which CallbackObserver reports as onError with the answer's code
            // and message.
            TemplateApi.getTemplateGroupListV2(JSONObject(params.filterValues { it != null }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackObserver(callback) { response ->
                    if (!response.success) null else TemplatePackageList().apply {
                        // A missing dataList counts as success with an empty group list.
                        templateGroupListBeanList = (response.dataList ?: emptyList()).map { it.toBean() }
                    }
                })
        }

        /**
         * Copies one server group into the app's bean field by field; expiretime and publishTime
         * are stored as their toString text.
         */
        private fun TemplateGroupListResponse.Data.toBean() = TemplatePackageList.TemplateGroupListBean().also {
            it.setBanner(banner)
            it.setEvent(event)
            it.setExpiretime(expiretime.toString())
            it.setGroupcode(groupCode)
            it.setIcon(icon)
            it.setIntro(intro)
            it.setLang(lang)
            it.setNewcount(newcount)
            it.setOrderno(orderNo)
            it.setPublishtime(publishTime.toString())
            it.setSize(size)
            it.setTitle(title)
        }

        /** The templates of one class (tcid, and subtcid unless below 0). */
        @JvmStatic
        fun fetchTemplateInfoList(tcid: Int, subtcid: Int, pageSize: String, pageNum: String, lang: String?): Observable<TemplateInfoListV3Response> {
            // Returns the Observable without subscribing, so the caller chooses threads and
            // subscribes. E.g. tcid 5 with subtcid -1 sends tcid "5" and no subTcid key.
            val json = JSONObject()
            json.put("tcid", tcid.toString())
            if (subtcid >= 0) {
                json.put("subTcid", subtcid.toString())
            }
            json.put("pageSize", pageSize)
            json.put("pageNum", pageNum)
            // A null lang removes the key, because JSONObject.put with a null value removes the
            // mapping; the same holds for cursor and preCfg in fetchRecommendTemplates.
            json.put("lang", lang)
            return TemplateApi.getTemplateInfoListV3(json)
        }

        /** The templates of one group (package). */
        @JvmStatic
        fun fetchPackageTemplates(packageId: Long, pageSize: String, pageNum: String, templateVersion: String, lang: String?, callback: RetrofitCallback<TemplatePackage>) {
            // packageId is sent as the groupCode text; null values are dropped in query.
            val params = mapOf("groupCode" to packageId.toString(), "pageSize" to pageSize, "pageNum" to pageNum,
                "templateVersion" to templateVersion, "lang" to lang)
            groupService(SPECIFIC_TEMPLATE_GROUP_PATH).getSpecificTemplateGroup(query(SPECIFIC_TEMPLATE_GROUP_PATH, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TemplateGroupObserver(callback, null))
        }

        /** One page (page size, page number) of a group's recommended templates, asked with the user's recommendation settings. */
        @JvmStatic
        fun fetchRecommendTemplates(packageId: Long, autoRefresh: Boolean, cursor: String?, pageSize: Int, pageNum: Int, templateVersion: String,
                                    lang: String?, location: Int, isInit: Boolean, preCfg: String?, versionCode: Int, flags: Int,
                                    param: RecommendTemplateRequestParam, callback: RetrofitCallback<TemplatePackageWrapper>) {
            // Changes the caller's param in place, so it keeps these values after the call.
            // Non-positive sizes fall back: pageSize 0 and pageNum 0 ask for page 1 of 20.
            param.setGroupCode(packageId.toString()).setPageSize(if (pageSize > 0) pageSize else 20).setPageNum(if (pageNum > 0) pageNum else 1)
                .setTemplateVersion(templateVersion).setLang(lang).setApplyPagination(true)
            // Gson turns param into the base JSON, leaving null fields out by default; the puts
            // below add to it and replace any field of the same name.
            val json = JSONObject(Gson().toJson(param))
            json.put("autoRefresh", autoRefresh)
            json.put("cursor", cursor)
            json.put("location", location)
            json.put("isInit", isInit)
            json.put("preCfg", preCfg)
            json.put("versionCode", versionCode)
            json.put("flags", flags)
            // The parameters are already a JSONObject, so they go straight to buildQueryMap
            // instead of through query.
            groupService(SPECIFIC_TEMPLATE_GROUP_PATH)
                .getSpecificTemplateGroup(HttpParams.buildQueryMap(SPECIFIC_TEMPLATE_GROUP_PATH, json, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TemplateGroupObserver(object : RetrofitCallback<TemplatePackage>() {
                    // Every answer here is wrapped as not cached. Only onSuccess, onError and
                    // onFinish are forwarded to callback; any other RetrofitCallback method keeps
                    // its default in this adapter.
                    override fun onSuccess(data: TemplatePackage?) {
                        callback.onSuccess(TemplatePackageWrapper(data, false))
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        callback.onError(errorCode, errorMessage)
                    }

                    override fun onFinish() {
                        callback.onFinish()
                    }
                }, null))
        }

        /** One template by its ttid (hex). */
        @JvmStatic
        fun fetchTemplateByTtid(ttidHex: String, lang: String?, productId: String?, sourceTemplate: String?, callback: RetrofitCallback<VidTemplate>) {
            val params = mapOf("ttids" to ttidHex, "lang" to lang, "productId" to productId, "sourceTemplate" to sourceTemplate)
            groupService(TEMPLATE_BY_TTID_PATH).getTemplateByTtid(query(TEMPLATE_BY_TTID_PATH, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TemplateGroupObserver(object : RetrofitCallback<TemplatePackage>() {
                    override fun onSuccess(data: TemplatePackage?) {
                        // Only the first template of the answer is used. A null package, a null
                        // list or an empty list becomes onError with code 0 and the text "no
                        // template " followed by ttidHex.
                        val item = data?.templatelist?.firstOrNull()
                        if (item == null) {
                            callback.onError(0, "no template $ttidHex")
                        } else {
                            callback.onSuccess(item.toVidTemplate())
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        callback.onError(errorCode, errorMessage)
                    }

                    override fun onFinish() {
                        callback.onFinish()
                    }
                }, null))
        }

        /**
         * Copies one template of the answer into a VidTemplate; showImage, templateurl, subTcid
         * and the app min and max codes go to setters with other names.
         */
        private fun TemplatePackage.TemplatelistBean.toVidTemplate() = VidTemplate().also {
            it.setTemplateCode(templateCode)
            it.setTtid(ttid)
            // A ttid that hexToLong cannot parse leaves ttidLong unset, and the copy goes on.
            try {
                it.setTtidLong(TemplateServiceUtils.hexToLong(ttid))
            } catch (e: NumberFormatException) {
            }
            it.setTitle(title)
            it.setIntro(intro)
            it.setIcon(icon)
            it.setShowImg(showImage)
            it.setDownurl(templateurl)
            it.setPreviewurl(previewurl)
            it.setPreviewtype(previewtype)
            it.setTcid(tcid)
            it.setSubtype(subTcid)
            it.setTemplateExtend(templateExtend)
            it.setTemplateRule(templateRule)
            it.setVer(ver)
            it.setWidth(width)
            it.setHeight(height)
            it.setLang(lang)
            it.setEvent(event)
            it.setAuthor(author)
            it.setDuration(duration)
            it.setAudioFlag(audioFlag)
            it.setPoints(points)
            it.setTemplateImgLength(templateImgLength)
            it.setTemplateTextLength(templateTextLength)
            it.setAppmincode(appmincodeFromTemplate)
            it.setAppmaxcode(appmaxcodeFromTemplate)
        }

        /** The configs (configKeyList) of the given templates. */
        @JvmStatic
        fun fetchTemplateConfig(configKeys: List<String>, templateCodes: List<String>, callback: RetrofitCallback<TemplateConfig>) {
            // Same threading as fetchTemplatePackages: the request runs wherever
            // TemplateApiHelper's Observable runs it, and results arrive on the main thread.
            TemplateApiHelper.getTemplateConfig(configKeys, templateCodes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackObserver(callback) { response ->
                    if (!response.success) null else TemplateConfig().apply {
                        // count is copied as given. Each item adds a TemplateConfig.Data to data,
                        // and a null item list adds nothing but still succeeds.
                        count = response.count
                        response.data?.forEach { item ->
                            data.add(TemplateConfig.Data().also {
                                it.templateCode = item.templateCode
                                it.configMap = item.configMap
                            })
                        }
                    }
                })
        }

        /** What the user did with templates (recommendation feedback); the answer is not used. */
        @JvmStatic
        fun reportAction(json: JSONObject) {
            // Fire and forget: there is no observeOn, and IgnoreObserver drops the answer and any
            // error, so a failed report goes unnoticed.
            groupService(ACTION_REPORT_PATH).reportAction(HttpParams.buildRequestBody(ACTION_REPORT_PATH, json))
                .subscribeOn(Schedulers.io()).subscribe(IgnoreObserver())
        }

        /** Which templates were shown; the answer is not used. */
        @JvmStatic
        fun reportExpose(json: JSONObject) {
            groupService(EXPOSURE_REPORT_PATH).reportExpose(HttpParams.buildRequestBody(EXPOSURE_REPORT_PATH, json))
                .subscribeOn(Schedulers.io()).subscribe(IgnoreObserver())
        }

        /** A creator's details. */
        fun getCreatorInfo(creatorId: String?, callback: RetrofitCallback<UCreator>) {
            // Not @JvmStatic, so Java callers reach it through TemplateProxy.Companion. A null
            // creatorId removes the key, so the JSON carries no creatorId.
            val json = JSONObject()
            json.put("creatorId", creatorId)
            groupService(CREATOR_INFO_PATH).getCreatorInfo(HttpParams.buildRequestBody(CREATOR_INFO_PATH, json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CreatorObserver(callback))
        }

        /** The templates a creator made. */
        fun getCreatorTemplates(pageSize: String, pageNum: String, lang: String?, creatorId: String?, callback: RetrofitCallback<TemplatePackage>, countCallback: RetrofitCallback<Int>? = null) {
            // Not @JvmStatic either, and Kotlin's default for countCallback does not reach Java,
            // which must pass all six arguments through TemplateProxy.Companion.
            val params = mapOf("pageSize" to pageSize, "pageNum" to pageNum, "lang" to lang, "creatorId" to creatorId)
            groupService(CREATOR_TEMPLATES_PATH).getCreatorTemplates(query(CREATOR_TEMPLATES_PATH, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TemplateGroupObserver(callback, countCallback))
        }
    }

    /** Hands a converted answer to a callback: null from convert is a refusal (code and message of the answer). */
    private class CallbackObserver<R : BaseResponse, T>(private val callback: RetrofitCallback<T>?, private val convert: (R) -> T?) : Observer<R> {
        /**
         * The Disposable is dropped, so nothing here can cancel the request.
         */
        override fun onSubscribe(d: Disposable) {}

        /**
         * Each answer is converted once. A null result means refusal, reported with the answer's
         * own code and message; onFinish then follows from onComplete.
         */
        override fun onNext(response: R) {
            val data = convert(response)
            if (data == null) {
                callback?.onError(response.code, response.message)
            } else {
                callback?.onSuccess(data)
            }
        }

        override fun onError(e: Throwable) {
            // Any stream error is reported with code 123 and the throwable's toString, then
            // onFinish. Rx sends no onComplete after an error, so onFinish is called once on
            // either path.
            callback?.onError(123, e.toString())
            callback?.onFinish()
        }

        override fun onComplete() {
            callback?.onFinish()
        }
    }

    /**
     * Drops every event, errors included.
     */
    private class IgnoreObserver : Observer<BaseResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: BaseResponse) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
}
