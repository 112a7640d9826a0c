package com.dordeno.mediasource.link.import_

import android.app.Activity
import android.text.TextUtils
import com.dordeno.mediasource.link.LinkData
import com.dordeno.mediasource.link.LinkResultCallback
import com.dordeno.mediasource.link.QuLinkApp
import com.dordeno.mobile.platform.report.api.ReportApi
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

object AppLinkHandler {
    @Throws(JSONException::class)
    fun handleAppLink(activity: Activity, callback : LinkResultCallback ) {
        // Returning this early means no event is logged and the callback gets no result at all.
        val intent = activity.intent?: return
        val data = intent.data ?: return
        val params = HashMap<String, String>()
        params.put("link", data.toString())
        // The event is sent before any parsing, so links that resolve to nothing are still logged.
        QuLinkApp.instance.getListener()?.onEvent(EVENT_LINK_DATA, params)

        //自定义data中的参数
        val todoCodeStr = data.getQueryParameter("todocode") ?: data.getQueryParameter("todoCode")
        if (TextUtils.isEmpty(todoCodeStr) || !TextUtils.isDigitsOnly(todoCodeStr)) {
            val vcmId = data.getQueryParameter("vcmid") ?: data.getQueryParameter("vcmId")
            if (vcmId == null) {
                return
            }
            val requestJson = JSONObject()
            requestJson.put("vcmId", vcmId)
            // Both subscription and observation use new threads, so VcmLinkObserver calls the
            // callback off the main thread.
            ReportApi.reportVcm(requestJson)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(VcmLinkObserver(callback, vcmId))
            return
        }
        // The lowercase key is tried first, then camel case; content may be null.
        val todocontent = data.getQueryParameter("todocontent") ?: data.getQueryParameter("todoContent")
        val linkData = LinkData(LinkType.APP_LINK)
        linkData.setTodoCode(todoCodeStr)
        linkData.setTodoContent(todocontent)
        callback.onResult(true, linkData)
    }

    class VcmLinkObserver(private val callback: LinkResultCallback, private val vcmId: String) :
        Observer<ReportVCMResponse> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: ReportVCMResponse) {
            // A response without data counts as a failed lookup, not as an error.
            if (t.data == null) {
                callback.onResult(false, null)
                return
            }
            val linkData = LinkData(LinkType.APP_LINK)
            linkData.setVcmId(vcmId)
            linkData.setTodoCode(t.data.todocode)
            linkData.setTodoContent(t.data.todocontent)
            linkData.setExtra(t.data.extra)
            callback.onResult(true, linkData)
        }

        /**
         * Network and parse failures end here and give the caller the same false result as an
         * empty response.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onResult(false, null)
        }

        override fun onComplete() {
        }
    }


    const val EVENT_LINK_DATA = "Dev_App_Link_Data"
}
