/*
 * Sends the device's advertising identifiers to ReportApi.changeLink and reports the link the
 * server returns through a LinkResultCallback. Each id is added to the request only when it is
 * non-null, so with both null an empty JSON object is sent. The request runs on the io scheduler
 * and LinkChangeObserver answers on the Android main thread. It produces LinkData of type CHANGE
 * only for a successful response that carries data.
 */
package com.dordeno.mediasource.link.import_

import com.dordeno.mediasource.link.LinkData
import com.dordeno.mediasource.link.LinkResultCallback
import com.dordeno.mobile.platform.report.api.ReportApi
import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object LinkChangeReporter {
    fun reportLinkChange(adid: String?, oaid: String?, callback: LinkResultCallback) {
        val jsonObject = JSONObject()
        if (adid != null) {
            jsonObject.put("adid", adid)
        }
        if (oaid != null) {
            jsonObject.put("oaid", oaid)
        }
        // Unlike the app-link lookup, results come back on the main thread, so the callback may
        // touch UI.
        ReportApi.changeLink(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LinkChangeObserver(
                    callback
                )
            )
    }

    class LinkChangeObserver(private val callback: LinkResultCallback) :
        Observer<ChangeLinkResponse> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(result: ChangeLinkResponse) {
            // Either a false success flag or missing data gives the same false result, so the
            // caller cannot tell them apart.
            if (!result.success || result.data == null) {
                callback.onResult(false, null)
                return
            }
            val linkData = LinkData(LinkType.CHANGE)
            linkData.setTodoCode(result.data.todocode)
            linkData.setTodoContent(result.data.todocontent)
            linkData.setExtra(result.data.extra)
            callback.onResult(true, linkData)
        }

        /**
         * Errors are printed and mapped to a false result, so the callback is still called once.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onResult(false, null)
        }

        override fun onComplete() {
        }
    }
}
