/*
 * Fills FragmentTemplateList with a template list: it switches to the content state, shows or
 * hides the empty-favorites panel by list size, passes the selected tab's id and name to the
 * adapter, stops the refresh spinner, then hands the list to the adapter.
 */
package com.dordeno.vivashow.home.page

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordeno.vivashow.home.R
import com.dordeno.vivashow.home.adapter.model.LoadStatus
import com.dordeno.vivashow.home.adapter.TemplateTabAdapter
import com.lorlavia.mobile.tools.service.template.VidTemplate

internal fun FragmentTemplateList.applyLikeTemplates(
    realTemplateList: MutableList<VidTemplate>
) {
    // Only a finishing activity stops this, so a null activity still proceeds to the view!! calls.
    if (activity?.isFinishing == true) return
    showLoadStatus(LoadStatus.CONTENT)
    if (realTemplateList.size == 0) {
        view!!.findViewById<ConstraintLayout>(R.id.clFavoritesEmpty)?.visibility = View.VISIBLE
    } else {
        view!!.findViewById<ConstraintLayout>(R.id.clFavoritesEmpty)?.visibility = View.GONE
    }
    // With no selected tab the id becomes the string "null", because toString is called on a null
    // value.
    templateAdapter.setSelectedTabId((model.curSelectTag.value as TemplateTabAdapter.TabItem?)?.id.toString())
    templateAdapter.setSelectedTabName((model.curSelectTag.value as TemplateTabAdapter.TabItem?)?.name)
    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    templateAdapter.setTemplateList(realTemplateList)
}
