/*
 * Invoking this function object launches the delayed feedback toast in the activity's lifecycle
 * scope, so destroying the activity cancels it.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class BackFeedbackAction(private val activity: EditorActivity) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            showFeedbackToast(activity)
        }
    }
}
