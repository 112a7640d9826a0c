/*
 * Four singleton states, so they can be compared by identity and matched exhaustively in a when.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel

/** Where the infringement report of TemplateReportViewModel stands. */
sealed class ReportLoadState {
    object Idle : ReportLoadState()

    object Loading : ReportLoadState()

    object Success : ReportLoadState()

    object Failure : ReportLoadState()
}
