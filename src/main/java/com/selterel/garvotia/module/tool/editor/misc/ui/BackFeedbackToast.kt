/*
 * Shows a success toast thanking the user for feedback, after a short pause.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.privatra.vivashow.library.commonutils.ToastUtils
import com.selterel.garvotia.module.tool.editor.R
import kotlinx.coroutines.delay

internal suspend fun TemplateVVCEditorFragment.showFeedbackThanksToast() {
    // Waits 200 ms first, so callers must run this inside a coroutine.
    delay(200L)
    ToastUtils.showToastResourceWithType(
        requireActivity(),
        R.string.str_tools_thanks_feedback, 0,
        ToastUtils.ToastType.SUCCESS
    )
}
