/*
 * The content comes from onCreateView, and the window is reshaped in onStart, once the dialog
 * exists, into a full-width strip pinned to the bottom. The report action is a lambda held in a
 * field and is not saved with the fragment, so it must be set again on a recreated instance.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.selterel.garvotia.module.tool.editor.R

/**
 * The wheel's "more" sheet at the bottom of the screen: "Report" hands on to the report listener
 * (the infringement report screen), "Cancel" closes it.
 */
class ReportInfringementBottomDialog : DialogFragment() {

    private var reportClickListener: (() -> Unit)? = null

    fun setReportClickListener(listener: () -> Unit) {
        reportClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.module_tool_editor_report_bottom_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<View>(R.id.tv_report).setOnClickListener {
            // The listener runs before the sheet closes; with no listener set, Report only closes
            // it.
            reportClickListener?.invoke()
            // dismissAllowingStateLoss does not throw when the click arrives after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
        view.requireViewById<View>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
