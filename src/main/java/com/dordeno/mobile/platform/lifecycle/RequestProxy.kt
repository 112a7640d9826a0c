/*
 * Holds RxJava requests back until the app is in the foreground. `request` wraps a source when its
 * model sets `registerForeground`. The wrapped source's emitter is either queued in a concurrent
 * deque while the app is in the background, or connected to the source at once. A
 * process-lifecycle observer toggles a volatile flag and drains the deque on each foreground
 * transition, forwarding every source's events to its emitter. Until `registerLifecycleObserver`
 * has run, the flag stays false, so every wrapped request is queued.
 */
package com.dordeno.mobile.platform.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dordeno.mobile.platform.cache.CacheHelper
import com.dordeno.mobile.platform.cache.CacheModel
import com.dordeno.mobile.platform.httpcore.BaseResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentLinkedDeque

class RequestProxy {
    /**
     * 是否在App前台
     */
    @Volatile
    private var isForeground = false

    /**
     * 应用置于前台后待轮询的请求序列
     */
    private val forConsumeEmitterList = ConcurrentLinkedDeque<EmitterWrapper<out BaseResponse>>()

    /**
     * 保证在主线程中注册
     */
    fun registerLifecycleObserver() {
        // The observer is added from the main-thread scheduler, so registration may finish after
        // this method returns.
        AndroidSchedulers.mainThread().scheduleDirect {
            val owner: LifecycleOwner = ProcessLifecycleOwner.get()
            owner.lifecycle.addObserver(object : ForegroundRequestObserver() {
                override fun onAppForeground() {
                    isForeground = true
                    try {
                        // Every deferred request in the queue is replayed on this foreground
                        // transition, in the order it was parked.
                        while (forConsumeEmitterList.isNotEmpty()) {
                            // If another thread empties the deque between the `isNotEmpty` check
                            // and `pop`, `pop` throws `NoSuchElementException`, and the catch
                            // below ends the drain.
                            subscribeWrapper(forConsumeEmitterList.pop())
                        }
                    } catch (ignored: NoSuchElementException) {
                    }
                }

                override fun onAppBackground() {
                    isForeground = false
                }
            })
        }
    }

    private fun <T : BaseResponse> postSubscribe(emitter: ObservableEmitter<T>, data: Observable<T>) {
        if (!isForeground) {
            // A queued source is only subscribed when `onAppForeground` drains the deque.
            forConsumeEmitterList.add(EmitterWrapper(emitter, Observable.just(true).flatMap { data }))
        } else {
            subscribeWrapper(EmitterWrapper(emitter, data))
        }
    }

    /**
     * 对原始的request进行封装，注册添加到待轮询序列中
     */
    private fun <T : BaseResponse> wrapWithEmitter(data: Observable<T>): Observable<T> {
        return Observable.create { emitter -> postSubscribe(emitter, data) }
    }

    fun <T : BaseResponse> Observable<T>.request(model: RequestModel<T>?): Observable<T> {
        if (model == null) {
            return this
        }
        // A null model returns the source untouched. Otherwise the foreground wrapping is applied
        // first, so `CacheHelper.withCache` receives the deferred observable.
        return CacheHelper.withCache(if (model.registerForeground) wrapWithEmitter(this) else this, model.cacheModel)
    }

    /**
     * 订阅执行原始请求并建立转发机制
     */
    private fun <T : BaseResponse> subscribeWrapper(wrapper: EmitterWrapper<T>) {
        wrapper.data.subscribe(object : Observer<T> {
            override fun onNext(t: T) {
                wrapper.emitter.onNext(t)
            }

            override fun onComplete() {
                wrapper.emitter.onComplete()
            }

            override fun onSubscribe(d: Disposable) {
                // Handing the upstream `Disposable` to the emitter lets disposal of the downstream
                // subscription also dispose the original request.
                wrapper.emitter.setDisposable(d)
            }

            override fun onError(e: Throwable) {
                wrapper.emitter.onError(e)
            }
        })
    }

    private data class EmitterWrapper<T : BaseResponse>(
        val emitter: ObservableEmitter<T>,
        val data: Observable<T>
    )

    data class RequestModel<T> @JvmOverloads constructor(
        val registerForeground: Boolean = false,
        val cacheModel: CacheModel<T>? = null,
    )
}
