/*
 * Ends a cover export on the fragment. Success copies the cover before finishing. Failure tracks a
 * "fail" result, tagged 1 for HD export and 0 otherwise, then finishes. onFinish does nothing.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.selterel.mobile.engineapi.api.project.ProjectCoverApi
import jallarix.engine.clip.QEffect

class LocalMastExportListener(
    private val fragment: TemplateMastEditorFragment
) : ProjectCoverApi.CoverCallback {

    override fun onSuccess(qEffect: QEffect) {
        fragment.copyCover()
        fragment.onExportFinished()
    }

    override fun onFinish() {
    }

    override fun onFailed(msg: String) {
        fragment.mViewModelMast.trackExportResult(
            "fail",
            if (fragment.bHDExport) 1 else 0
        )
        fragment.onExportFinished()
    }
}
