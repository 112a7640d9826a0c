/*
 * Reads the template id from the intent (empty when absent), connects four check boxes to one
 * reason type each and, on submit, hands the typed text to the view model. Two coroutines collect
 * the view model's selected type and load state, keeping the boxes, the submit button and the text
 * field in step, and closing the page on success.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.selterel.garvotia.module.tool.editor.R
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ReportLoadState
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.TemplateReportViewModel
import kotlinx.coroutines.launch

/**
 * The infringement report of a template: one reason (video, portrait, music or other with a text),
 * submitted through TemplateReportViewModel to the feedback server.
 */
class TemplateReportActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_TTID = "ttid"

        /**
         * A null ttid may be passed; onCreate then reads it as an empty string.
         */
        fun start(context: Context, ttid: String?) {
            context.startActivity(Intent(context, TemplateReportActivity::class.java).putExtra(EXTRA_TTID, ttid))
        }
    }

    private lateinit var viewModel: TemplateReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_tool_editor_template_report_activity)
        viewModel = ViewModelProvider(this).get(TemplateReportViewModel::class.java)
        viewModel.ttid = intent.getStringExtra(EXTRA_TTID) ?: ""
        val boxes = mapOf(
            R.id.cb_report_video to TemplateReportViewModel.TYPE_VIDEO,
            R.id.cb_report_portrait to TemplateReportViewModel.TYPE_PORTRAIT,
            R.id.cb_report_music to TemplateReportViewModel.TYPE_MUSIC,
            R.id.cb_report_other to TemplateReportViewModel.TYPE_OTHER
        )
        // Each box reports its own type and its checked state to the view model, which holds the
        // single choice.
        boxes.forEach { (id, type) ->
            requireViewById<CheckBox>(id).setOnCheckedChangeListener { _, checked -> viewModel.updateSelectType(type, checked) }
        }
        val input = requireViewById<EditText>(R.id.et_report_other)
        requireViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val submit = requireViewById<View>(R.id.tv_report_submit)
        // The text is sent with every reason, not only with the "other" one.
        submit.setOnClickListener { viewModel.addReportFeedback(input.text.toString()) }
        // Both collectors are started in onCreate and are cancelled with the activity's lifecycle.
        lifecycleScope.launch {
            viewModel.selectTypeFlow.collect { selected ->
                // One reason at a time: the boxes follow the view model's single choice.
                boxes.forEach { (id, type) -> requireViewById<CheckBox>(id).isChecked = selected == type }
                // Submit is enabled only while a reason is chosen; null disables it.
                submit.isEnabled = selected != null
                // The text field shows only for the "other" reason.
                input.visibility = if (selected == TemplateReportViewModel.TYPE_OTHER) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            viewModel.reportLoadState.collect { state ->
                when (state) {
                    ReportLoadState.Success -> {
                        ToastUtils.show(R.string.str_report_success)
                        finish()
                    }
                    // On failure the page stays open so the report can be sent again; other states
                    // change nothing.
                    ReportLoadState.Failure -> ToastUtils.show(R.string.str_report_failed)
                    else -> Unit
                }
            }
        }
    }
}
