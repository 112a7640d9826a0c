/*
 * Provides a base fragment that inflates a data-binding layout and runs afterInject once the root
 * view's posted message is handled. On each resume it stamps startTime and may record a page tag.
 * On pause it sends the elapsed time to the user-behavior service under the name from
 * returnPageName.
 */
package com.dordeno.vivashow.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService
import com.selterel.mobile.log.AppLogger
import com.selterel.garvotia.module.service.IAppPageRecorderService

abstract class BaseBindingFragment<DB : ViewDataBinding> : Fragment() {

    /**
     * Set in onAttach and cleared in onDestroy, so it is null outside that span.
     */
    protected var mActivity: Activity? = null
    lateinit var mDatabind: DB
    /**
     * Stamped in onResume and subtracted in onPause to give the visible duration.
     */
    var startTime: Long = 0
    var fragmentName: String? = ""

    /**
     * get layoutId
     *
     * @return 布局文件ID
     */
    abstract val layoutResId: Int

    fun callActivityBack() {
        requireActivity().onBackPressed()
    }

    @ColorInt
    protected fun getColorCompact(@ColorRes colorId: Int): Int {
        val context: Context
        val activity = mActivity
        // A detached or not-yet-attached fragment falls back to the context from ContextHolder.
        context = if (!isDetached && activity != null) {
            activity
        } else {
            ContextHolder.getContext()
        }
        // API 23 and later need the overload that takes a theme, given here as null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColor(colorId, null)
        } else {
            context.resources.getColor(colorId)
        }
    }

    fun onBack(): Boolean {
        return false
    }

    protected abstract fun afterInject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = getActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A restored state uses the saved name, or "" if absent. A new fragment uses its
        // toString().
        fragmentName = if (savedInstanceState != null) {
            savedInstanceState.getString(BASE_FRAGMENT_NAME, "")
        } else {
            toString()
        }
        AppLogger.debug(TAG, "fragmentName:$fragmentName")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            mDatabind = DataBindingUtil.inflate(inflater, layoutResId, container, false)
            // Posting defers afterInject until after onCreateView has returned the root. Any page
            // tag is recorded there as well as in onResume.
            mDatabind.getRoot().post {
                afterInject()
                if (needAutoRecordPageTag()) {
                    recordPageTag()
                }
            }
            mDatabind.getRoot()
        } catch (e: Throwable) {
            if (activity != null) {
                requireActivity().finish()
            }
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivity = null
        AppLogger.debug(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        val endTime = System.currentTimeMillis()
        // The name from returnPageName replaces the one set in onCreate. A null name skips
        // reporting entirely.
        fragmentName = returnPageName()
        if (fragmentName == null) {
            return
        }
        AppLogger.debug(TAG, "fragmentName:$fragmentName")
        AppLogger.debug(TAG, "onPause:$endTime")
        // For example, onResume at 1000 ms and onPause at 4500 ms gives a duration of 3500 ms.
        AppLogger.debug(TAG, "duration:" + (endTime - startTime))
        val userBehaviorService: XYUserBehaviorService? = AnalyticsAgent.getUserBehaviorService()
        if (userBehaviorService != null) {
            userBehaviorService
                .onAliSendPageDate(activity, fragmentName, endTime - startTime)
        }
    }

    override fun onResume() {
        super.onResume()
        if (needAutoRecordPageTag()) {
            recordPageTag()
        }
        startTime = System.currentTimeMillis()
        AppLogger.debug(TAG, "onResume:$startTime")
    }

    protected fun needAutoRecordPageTag(): Boolean {
        return true
    }

    protected fun getPageTag(): String? = null

    protected fun recordPageTag() {
        // A tag is recorded only if it is non-empty and the page recorder service is found. With
        // the null tag from getPageTag, nothing is recorded.
        if (!TextUtils.isEmpty(getPageTag())) {
            if (ModuleServiceMgr.getService(IAppPageRecorderService::class.java) != null) {
                ModuleServiceMgr.getService(IAppPageRecorderService::class.java)
                    .recordCurrentPage(getPageTag())
            }
        }
    }

    abstract fun returnPageName(): String?

    protected fun toast(msgString: String?) {
        ToastUtils.showToastWithDuration(activity, msgString, 0)
    }

    protected fun toast(msgResId: Int) {
        // This returns early with no host or a finishing host. The text is then shown through the
        // ContextHolder context rather than the activity.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        ToastUtils.showToastWithDuration(ContextHolder.getContext(), getString(msgResId), 0)
    }

    companion object {
        private const val TAG = "BaseFragment"
        /**
         * Bundle key read in onCreate to restore fragmentName.
         */
        const val BASE_FRAGMENT_NAME = "BASE_FRAGMENT_NAME"
    }
}
