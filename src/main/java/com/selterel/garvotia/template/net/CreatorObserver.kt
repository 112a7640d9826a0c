/*
 * Adapts an RxJava stream of creator-list responses to an optional RetrofitCallback: a successful,
 * non-empty response yields its first creator, a failed one its own code and message, a stream
 * error code 123, and completion onFinish.
 */
package com.selterel.garvotia.template.net

import com.dordeno.vivashow.entity.UCreator
import com.dordeno.vivashow.entity.UCreatorListResponse
import com.lorlavia.mobile.common.service.RetrofitCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CreatorObserver(private val callback: RetrofitCallback<UCreator>?) :
    Observer<UCreatorListResponse> {

    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: UCreatorListResponse) {
        callback?.let {
            if (response.isSuccess) {
                // A success flag with null data or an empty list still counts as a failure,
                // reported with code 0.
                if (response.data?.userDetailInfoModelList.isNullOrEmpty()) {
                    callback.onError(0, "UCreatorListResponse response.getUserDetailInfoModelList().isEmpty ERROR!!!")
                } else {
                    callback.onSuccess(response.data?.userDetailInfoModelList!![0])
                }
            } else {
                callback.onError(response.code, response.message)
            }
        }
    }
    override fun onError(e: Throwable) {
        callback?.onError(123, e.toString())
    }
    override fun onComplete() {
        callback?.onFinish()
    }
}
