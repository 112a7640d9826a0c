/*
 * Callable that shows the feedback thanks toast in a coroutine when invoked.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

private class BackFeedbackLauncher(
    private val fragment: TemplateVVCEditorFragment
) : () -> Unit {
    override fun invoke() {
        // Launching in lifecycleScope cancels the delayed toast if the fragment is destroyed.
        fragment.lifecycleScope.launch {
            fragment.showFeedbackThanksToast()
        }
    }
}
