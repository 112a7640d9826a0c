/*
 * Shows a horizontal strip of image previews and passes the caller's settings and listener on to
 * its TemplatePreviewAdapter. initView must run before getCutIconView is called, because it
 * assigns the lateinit views. The adapter is created on first use, so any setter may run first.
 * setPreviewList redraws the whole strip, while refreshIndex redraws one row.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selterel.garvotia.module.tool.editor.R
import com.selterel.garvotia.module.tool.editor.misc.adapter.TemplatePreviewAdapter

class PhotoPanel : BasePanel() {
    private lateinit var previewListView: RecyclerView
    /**
     * Built on first access, using whatever getContext() returns at that moment.
     */
    private val previewAdapter: TemplatePreviewAdapter by lazy {
        TemplatePreviewAdapter(getContext())
    }
    private lateinit var cutIcon: TextView
    var isInitData = false

    override fun getLayoutId(): Int {
        return R.layout.module_tool_editor_panel_photo
    }

    override fun initView(view: View) {
        previewListView = view.requireViewById(R.id.rv_preview_image_list)
        val previewLayoutManager = LinearLayoutManager(getContext())
        previewLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        previewListView.layoutManager = previewLayoutManager
        previewListView.adapter = previewAdapter
        cutIcon = view.requireViewById(R.id.tv_cut_edit)
    }

    fun getCutIconView(): TextView {
        return cutIcon
    }

    fun getPreviewUrlList(): List<String> {
        return previewAdapter.previewUrls
    }


    fun setMaxSelect(maxSelect: Int) {
        previewAdapter.maxSelectNum = maxSelect
    }

    fun setPreviewClickListener(previewClickListener: TemplatePreviewAdapter.PreviewClickListener) {
        previewAdapter.setClickListener(previewClickListener)
    }

    fun setPreviewList(urlList: List<String>?) {
        previewAdapter.setPreviewUrls(urlList)
        // Every row is redrawn because the adapter is given a replacement list and is not told
        // which rows changed.
        previewAdapter.notifyDataSetChanged()
    }


    fun refreshIndex(index: Int) {
        // An index outside the current list is ignored and never reaches notifyItemChanged. For
        // example, 5 with three URLs does nothing.
        if (index in previewAdapter.previewUrls.indices) {
            previewAdapter.notifyItemChanged(index)
        }
    }

    override fun release() {

    }
}
