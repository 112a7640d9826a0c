/*
 * Offers a back press to visible BackPressInterceptor fragments of one fragment manager, starting
 * from the end of its list, and otherwise pops that manager's back stack; true means the press was
 * consumed.
 */
package com.dordeno.mobile.component.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * fragment返回拦截工具类
 */
object BackStackUtils {
    /**
     * 针对某个fragment的返回事件处理
     */
    fun handleBackInFragment(fragment: Fragment): Boolean {
        // Uses the child manager, so only fragments nested inside this one are asked.
        return handleBackInManager(fragment.childFragmentManager)
    }

    /**
     * activity返回事件处理
     */
    fun handleBackInActivity(fragmentActivity: FragmentActivity): Boolean {
        return handleBackInManager(fragmentActivity.supportFragmentManager)
    }

    fun handleBackInManager(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments
        var count = fragments.size
        // Pre-decrement walks indices size-1 down to 0, and an empty list skips the loop entirely.
        while (--count >= 0) {
            val childFragment = fragments[count]
            if (canHandleBack(childFragment)) {
                return true
            }
        }
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * onBackPressed is last in the chain, so it is called only on visible fragments that implement
     * the interceptor.
     */
    private fun canHandleBack(fragment: Fragment?): Boolean {
        return fragment != null
                && fragment.isVisible
                && fragment.userVisibleHint
                && fragment is BackPressInterceptor
                && fragment.onBackPressed()
    }
}
