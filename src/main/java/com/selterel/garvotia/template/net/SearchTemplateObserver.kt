/*
 * Passes each search-template response from an RxJava stream to an optional RetrofitCallback,
 * reporting stream errors as code 123 and completion as onFinish.
 */
package com.selterel.garvotia.template.net

import com.lorlavia.mobile.common.service.RetrofitCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchTemplateObserver(private val callback: RetrofitCallback<SearchTemplateRespExt>?) :
    Observer<SearchTemplateRespExt> {

    /**
     * Set after onSuccess and only when callback is non-null, so it stays null without a callback.
     */
    var lastResponse: SearchTemplateRespExt? = null

    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: SearchTemplateRespExt) {
        callback?.let {
            callback.onSuccess(response)
            lastResponse = response
        }
    }
    override fun onError(e: Throwable) {
        callback?.onError(123, e.toString())
    }
    override fun onComplete() {
        callback?.onFinish()
    }

}
