/*
 * Asks the server which model platforms the device can run for a set of algorithm types and
 * reports the answer to a listener. The constructor builds the request from device details and the
 * supported platform, then starts the query at once. The query runs on the io scheduler, and the
 * returned items are reduced to a list of distinct model platforms. That result goes to analytics
 * and then to the listener on the main thread. Any error in the chain is reported with code 1010
 * and a null list. cancel stops the pending query and drops the listener, so no later result is
 * delivered.
 */
package com.dordeno.mobile.component.ai.model

import android.os.Build
import com.dordeno.mobile.component.common._AIEventReporter
import com.dordeno.mobile.component.common._QModelManager
import com.dordeno.mobile.platform.support.api.SupportApiProxy
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Req
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class AiPlatformChecker(
    algItems: List<AlgoItem>?,
    checkList: List<Int>?,
    platformCheckListener: PlatformCheckListener? = null
) : CheckTask {

    private var checkUpdateDispose: Disposable? = null
    private var platformCheckListener: PlatformCheckListener? = platformCheckListener

    init { // 构建请求体
        val algoModelV2Req = AlgoModelV2Req().apply {
            cpuName = DeviceInfo.cpuName()
            gpuName = DeviceInfo.gpuName()
            phoneModel = DeviceInfo.phoneModel()
            osVersion = Build.VERSION.SDK_INT.toString()
        }
        // One platform value, derived from checkList, is shared by every entry in the request.
        val supportPlatform = _QModelManager.getSupportPlatform(checkList)
        // With no items, one entry is sent per available model type, with modelAccuracy -1.
        // Otherwise one entry is sent per item, and the item's platform value goes into
        // modelAccuracy.
        if (algItems.isNullOrEmpty()) {
            for (algoType in AlgoModelUtils.getAvailableModelTypes()) {
                algoModelV2Req.typeList.add(
                    AlgoModelV2Req.AlgoData().apply {
                        this.algoType = algoType
                        this.platform = supportPlatform
                        this.modelAccuracy = -1
                    }
                )
            }
        } else {
            for (algoItem in algItems) {
                algoModelV2Req.typeList.add(
                    AlgoModelV2Req.AlgoData().apply {
                        this.algoType = algoItem.algoType
                        this.platform = supportPlatform
                        this.modelAccuracy = algoItem.platform
                    }
                )
            }
        }

        // The query starts during construction, so the listener passed to the constructor can be
        // called later without any further call.
        subscribeCheck(algoModelV2Req)
    }

    /**
     * Disposing stops the chain. Clearing the listener also silences a notifyListener already
     * posted to the main thread, because that callback reads the field only when it runs.
     */
    override fun cancel() {
        disposeCheckUpdate()
        platformCheckListener = null
    }

    fun subscribeCheck(alogModelV2Req: AlgoModelV2Req) {
        // Steps run in order: network request, reduce items to platforms, then report and notify
        // on the main thread. The disposable is kept so cancel can stop the chain.
        checkUpdateDispose = requestAlgoModels(alogModelV2Req)
            .flatMap { items -> createPlatformObservable(alogModelV2Req.typeList, items) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ checkResult ->
                if (checkResult.errCode == 0) {
                    _AIEventReporter.reportAlgPlatCheckSuccess(checkResult.platformList)
                } else {
                    _AIEventReporter.reportAlgPlatCheckFail(checkResult.errCode, checkResult.errMsg)
                }
                notifyListener(checkResult.errCode, checkResult.platformList)
            }, {
                // Builds the failure text from the throwable's string plus the class and file name
                // of at most its first 10 stack frames. If building that text throws, a fixed text
                // replaces it.
                it.printStackTrace()
                val sb = StringBuilder()

                try {
                    if (it.toString() != null) {
                        sb.append(it.toString())
                    } else if (it.message != null) {
                        sb.append(it.message)
                    } else {
                        sb.append("request exception")
                    }

                    val stackTrace = it.stackTrace
                    if (stackTrace != null && stackTrace.isNotEmpty()) {
                        var i = 0
                        for (element in stackTrace) {
                            sb.append("${element.className} ${element.fileName} ")
                            i++
                            if (i >= 10) {
                                break
                            }
                        }
                    }
                } catch (t: Throwable) {
                    sb.setLength(0)
                    sb.append("request exception 2")
                }

                _AIEventReporter.reportAlgPlatCheckFail(
                    1010,
                    sb.toString()
                )
                // The listener gets the same 1010 code as the report, with no platform list.
                notifyListener(1010, null)
            }, NoOpAction)
    }

    private fun disposeCheckUpdate() {
        if (checkUpdateDispose != null && !checkUpdateDispose!!.isDisposed) {
            checkUpdateDispose?.dispose()
        }
    }

    private fun createPlatformObservable(
        aiDataList: MutableList<AlgoModelV2Req.AlgoData>,
        infos: MutableList<AlgoModelV2Response.Item>?
    ): Observable<PlatformCheckResult> {

        // Wraps the item list in a source that emits a single result on the io scheduler.
        return Observable.create(PlatformListSource(infos))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    private fun requestAlgoModels(alogModelV2Req: AlgoModelV2Req): Observable<MutableList<AlgoModelV2Response.Item>> {
        // The request object is emitted once and turned into the server call, and only the
        // response's data list is passed on.
        return Observable.just(alogModelV2Req)
            .flatMap { req -> SupportApiProxy.queryAlgoModelV2(req) }
            .map { response -> response.data }
            .observeOn(Schedulers.io())
    }

    /**
     * Posts the callback to the main thread through a one-item Observable. The listener is read
     * when that item arrives, not when this method is called.
     */
    private fun notifyListener(errCode: Int, platformList: ArrayList<Int>?) {
        Observable.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Boolean) {
                    platformCheckListener?.onPlatformCheck(errCode, platformList)
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    // Emits the distinct model platforms found in the response items
    private class PlatformListSource(val items: MutableList<AlgoModelV2Response.Item>?) :
        ObservableOnSubscribe<PlatformCheckResult> {
        /**
         * Emits one result and never completes. A null item list gives code 1012 and no platforms.
         */
        override fun subscribe(emitter: ObservableEmitter<PlatformCheckResult>) {
            if (items == null) {
                if (emitter.isDisposed) return
                emitter.onNext(PlatformCheckResult(1012, "msg is empty", null))
                return
            }

            // Keeps the first occurrence of each platform, in order: platforms 3, 1, 3 give the
            // list [3, 1].
            val platformList = ArrayList<Int>()
            for (item in items) {
                if (!platformList.contains(item.modelPlatform)) {
                    platformList.add(item.modelPlatform)
                }
            }

            emitter.onNext(
                PlatformCheckResult(
                    0,
                    "",
                    platformList
                )
            )
        }
    }

    /**
     * Passed as the completion handler, because the chain needs no action on completion.
     */
    private object NoOpAction : Action {
        override fun run() {}
    }
}
