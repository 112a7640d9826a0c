/*
 * Base for AdMob ad clients that walks a list of ad key groups, picking one ad item per group and
 * moving to the next group when loading fails. Keys come in through bindAdKeys or loadSingleAd,
 * and pickCurrentAd reads the group at mCurrentAdKeyIndex. reset must run before tryNextKey can
 * retry, because it creates the RetryCounter. Each retry advances the index and, after the
 * counter's backoff delay on the main thread, calls onActivityAvailable for subclasses to load
 * again. Failures go to mOnAdLoadedListener together with the collected error codes.
 */
package com.dordeno.vivashow.lib.ad.admob

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.dynamicload.framework.util.ContextHolder
import com.privatra.kt_ext.toErrorText
import com.privatra.vivashow.library.commonutils.PrefUtils
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity
import com.dordeno.vivashow.lib.ad.AdClient
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback
import com.dordeno.vivashow.lib.ad.AdLoadedListener
import com.dordeno.vivashow.lib.ad.AdStateListener
import com.dordeno.vivashow.lib.ad.utils.RetryCounter
import java.lang.ref.WeakReference

abstract class AbsAdmobClient : AdClient {

    /**
     * Position in mAdKeys of the group now being tried; reset and cancelRetry set it back to 0,
     * and tryNextKey advances it.
     */
    var mCurrentAdKeyIndex = 0

    var mAdKeys: List<MixKeyMatrixEntity>? = null

    /**
     * Also used as the preference key under which pickCurrentAd stores the first request time.
     */
    var mAdClientHashCode = ""

    val NO_MORE_KEY = -99

    var mActivity: WeakReference<Activity>? = null

    @JvmField
    var mOnAdLoadedListener: AdLoadedListener? = null

    @JvmField
    var mOnAdLifecycleCallback: AdLifecycleCallback? = null

    /**
     * Stays null until reset runs; while it is null, tryNextKey reports failure instead of
     * retrying.
     */
    private var mRetryPolicy: RetryCounter? = null
    /**
     * Pending retries are posted here, so removeCallbacksAndMessages(null) drops every scheduled
     * retry at once.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the errors gathered across keys; tryNextKey turns them into the failure text and then
     * clears them.
     */
    protected val errorCodeList: MutableList<String> = ArrayList()

    protected var currentAdItem: AdItem? = null

    /**
     * Called by a delayed retry with the activity held in mActivity, which is null if none was
     * stored or it was collected.
     */
    protected open fun onActivityAvailable(activity: Activity?) {}
    override fun bindAdKeys(hashCode: String, adIds: List<MixKeyMatrixEntity>?) {
        this.mAdClientHashCode = hashCode
        this.mAdKeys = adIds
    }

    /**
     * Restarts from the first group, drops pending retries and gives a fresh retry budget.
     */
    override fun reset(activity: Activity?, retry: Boolean) {
        mCurrentAdKeyIndex = 0
        mHandler.removeCallbacksAndMessages(null)
        mRetryPolicy = RetryCounter()
    }

    override fun setAdStateListener(listener: AdStateListener) {}
    override fun cancelRetry() {
        mCurrentAdKeyIndex = 0
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun bindClientHashCode(hashCode: String) {
        this.mAdClientHashCode = hashCode
    }

    override fun setOnAdLoadedListener(listener: AdLoadedListener?) {
        mOnAdLoadedListener = null
        mOnAdLoadedListener = listener
    }

    /**
     * One group with one item, so pickCurrentAd returns that item directly.
     */
    override fun loadSingleAd(adId: String) {
        mAdKeys = listOf(
            MixKeyMatrixEntity(
                listOf(
                    AdItem(2, adId)
                )
            )
        )
    }

    override fun getCurrentIndex(): Int {
        return mCurrentAdKeyIndex
    }

    override fun setOnAdLifecycleCallback(callback: AdLifecycleCallback?) {
        mOnAdLifecycleCallback = null
        mOnAdLifecycleCallback = callback
    }

    /**
     * 尚未加载出广告，且当前索引已经等于配置的广告总个数
     */
    override fun isLastKey(): Boolean {
        // With three groups, this is true only once the index has reached 3 and no ad is loaded;
        // with no keys, index 0 already counts as last.
        return !isAdLoaded() && mCurrentAdKeyIndex == if (mAdKeys == null) 0 else mAdKeys!!.size
    }

    /**
     * Returns an item from the current group: a one-item group gives its only item, otherwise the
     * stored first request time modulo the group size chooses the item.
     */
    protected fun pickCurrentAd(): AdItem? {
        var result: AdItem? = null
        if (mAdKeys != null && mAdKeys!!.isNotEmpty()) {
            if (mAdKeys == null) {
                return mAdKeys!![0].ad?.get(0)
            }
            var lastRequestTime = PrefUtils.getLong(
                ContextHolder.getContext(),
                mAdClientHashCode,
                0L
            )
            // Zero means no time was stored yet, so the current time is saved and reused on later
            // calls, keeping the chosen position stable.
            if (lastRequestTime == 0L) {
                lastRequestTime = System.currentTimeMillis()
                //记录第一次广告请求时间，算一个随机位置索引
                PrefUtils.putLong(
                    ContextHolder.getContext(), mAdClientHashCode, lastRequestTime
                )
            }
            if (mAdKeys!![mCurrentAdKeyIndex].ad != null && mAdKeys!![mCurrentAdKeyIndex].ad!!.size == 1) {
                return mAdKeys!![mCurrentAdKeyIndex].ad?.get(0)
            }
            // Skips null groups by advancing the index; past the end it wraps the index and
            // reports failure with the collected codes.
            while (mAdKeys!![mCurrentAdKeyIndex] == null) {
                if (mCurrentAdKeyIndex >= mAdKeys!!.size) {
                    //指向第一位
                    mCurrentAdKeyIndex = mCurrentAdKeyIndex % mAdKeys!!.size
                    //所有key都请求失败，抛出请求广告失败。
                    mOnAdLoadedListener?.onAdLoadFailed(toErrorText(errorCodeList))
                    return null
                } else {
                    mCurrentAdKeyIndex++
                }
            }
            if (!mAdKeys!![mCurrentAdKeyIndex].ad.isNullOrEmpty()) {
                // For example, a stored time of 1000003 and four items give index 3.
                val randomIndex = lastRequestTime % mAdKeys!![mCurrentAdKeyIndex].ad!!.size
                result = mAdKeys!![mCurrentAdKeyIndex].ad!![randomIndex.toInt()]
            }
            // Keeps the index within the list for the next call.
            if (mCurrentAdKeyIndex >= mAdKeys!!.size) {
                mCurrentAdKeyIndex = 0
            }
        }
        return result
    }

    // The AdClient members of the proxies, handed on to the members above.
    override fun setAdIdList(adUnitId: String?, mixKeyMatrixList: List<MixKeyMatrixEntity>?) =
        bindAdKeys(adUnitId ?: "", mixKeyMatrixList)

    override fun loadAdWithFlag(activity: Activity?, isManualClick: Boolean) = reset(activity, isManualClick)

    override fun loadAd2(activity: Activity?) = retry(activity)

    override fun showAd2(activity: Activity) = showAd(activity)

    override fun reset() = cancelRetry()

    override fun setPlacement(placement: String?) {}

    override fun setAdListener(adLoadedListener: AdLoadedListener?) = setOnAdLoadedListener(adLoadedListener)

    override fun setEventListener(adEventListener: AdLifecycleCallback?) = setOnAdLifecycleCallback(adEventListener)

    override fun setCloseCallback(closeCallback: AdStateListener?) {}

    override fun setAdId(adId: String) = loadSingleAd(adId)

    override fun isReady(): Boolean = isAdLoaded()

    /**
     * This base class never reports an ad as showing.
     */
    override fun isShowing(): Boolean = false

    /**
     * Clears the retry counter, pending retries and listeners, so later failures reach no one.
     */
    override fun onDestroy() {
        mRetryPolicy = null
        mHandler.removeCallbacksAndMessages(null)
        mOnAdLifecycleCallback = null
        mOnAdLoadedListener = null
    }

    /**
     * Retries with the next ad key, or reports the failure when no retry is left.
     */
    fun tryNextKey() {
        // With three groups and the index at 2, 2 + 1 == 3 and the failure is reported, since no
        // next group exists.
        if (mRetryPolicy == null || !mRetryPolicy!!.canRetry() || (mAdKeys != null && mCurrentAdKeyIndex + 1 == mAdKeys!!.size)) {
            mOnAdLoadedListener?.onAdLoadFailed(toErrorText(errorCodeList))
            errorCodeList.clear()
            return
        }
        advanceKeyIndex()
        // The counter is incremented only when the delayed retry runs, after waiting for the
        // backoff delay.
        mHandler.postDelayed({
            if (mRetryPolicy != null) {
                mRetryPolicy!!.increment()
            }
            onActivityAvailable(mActivity?.get())
        }, mRetryPolicy!!.backoffDelay)
    }

    /**
     * Moves on to the next ad key.
     */
    private fun advanceKeyIndex() {
        mCurrentAdKeyIndex++
    }

    companion object {
        private const val TAG = "AbsAdmobClient"

        @Volatile
        private var hasInitAdMob = false
    }
}
