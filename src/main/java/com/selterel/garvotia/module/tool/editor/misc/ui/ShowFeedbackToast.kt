/*
 * Shows a success-style feedback thank-you toast on the activity after a short suspension.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.privatra.vivashow.library.commonutils.ToastUtils
import com.selterel.garvotia.module.tool.editor.R
import kotlinx.coroutines.delay

internal suspend fun showFeedbackToast(activity: EditorActivity) {
    // Suspends the coroutine for 200 ms without blocking the thread.
    delay(200)
    ToastUtils.showToastResourceWithType(activity, R.string.str_tools_thanks_feedback, 0, ToastUtils.ToastType.SUCCESS)
}
