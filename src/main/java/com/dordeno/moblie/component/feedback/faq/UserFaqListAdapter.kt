/*
 * Shows a grouped FAQ list as an expandable list of group rows (view type 0) and question rows
 * (view type 1). Tapping a group expands it and collapses every other open group. Tapping a
 * question opens a FAQ web page through the feedback action callback and reports a click event.
 * convert sends each row to the binder for its view type.
 */
package com.dordeno.moblie.component.feedback.faq

import android.app.Activity
import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton
import com.dordeno.moblie.component.feedback.R
import com.dordeno.moblie.component.feedback.behavior.FeedbackBehaviorTracker
import java.util.HashMap

class UserFaqListAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        // The view type numbers must match what each item reports, because convert casts by these
        // same values.
        addItemType(0, R.layout.qv_faq_list_root_item)
        addItemType(1, R.layout.qv_faq_list_sub_item)

        setOnItemClickListener { _, _, position ->
            when (val item = getItem(position)) {
                is FaqGroupItem -> toggleRootItem(item, position)
                is FaqChildItem -> openFaqPage(item)
            }
        }
    }

    /**
     * rootPos is the clicked position; the adapter position passed to collapse adds the header
     * count.
     */
    private fun toggleRootItem(rootItem: FaqGroupItem, rootPos: Int) {
        if (rootItem.isExpanded) {
            collapse(rootPos + headerLayoutCount)
        } else {
            val expandRoot = data[rootPos]
            // Collapse every other expanded group; the size is re-read because collapsing shrinks the list
            var index = headerLayoutCount
            while (index < data.size) {
                if ((data[index] as IExpandable<*>).isExpanded) {
                    collapse(index)
                }
                index++
            }
            // Collapsing earlier groups removes their children, so the group's index is looked up
            // again. For example, if group A at index 0 has two children showing and group B sits
            // at index 3, tapping B collapses A and B moves to index 1.
            val newRootPos = data.indexOf(expandRoot)
            expand(newRootPos + headerLayoutCount)
        }
    }

    /**
     * Returns without doing anything if no action callback or client config is set. mContext must
     * be an Activity, or the cast on the openUrl line throws.
     */
    private fun openFaqPage(item: FaqChildItem) {
        val actionCallback = FeedbackCoreSingleton.instance.getActionCallback()
        actionCallback ?: return
        val config = FeedbackCoreSingleton.instance.getClientConfig()
        config ?: return

        val baseFaqPath = HTTPS +
            when {
                config.region == "CN" -> DOMAIN_RESOURCE_DOMESTIC
                else -> DOMAIN_RESOURCE_ABROAD
            } + FAQ_PATH
        actionCallback.openUrl(mContext as Activity, "${baseFaqPath}?id=${item.id}&model=${item.model}")

        val mapParams: HashMap<String, String> = HashMap()
        // The model value chooses which of the two category labels goes into the tracking event.
        mapParams["category"] = if (item.model == "62006") {
            "新手教程"
        } else {
            "常见问题"
        }
        mapParams["problem"] = item.title
        FeedbackBehaviorTracker.reportEvent("Customer_Problem_Click", mapParams)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Null items are skipped. Each cast assumes the row's view type matches its item class.
        item ?: return
        when (helper.itemViewType) {
            0 -> bindRootItem(helper, item as FaqGroupItem)
            1 -> bindSubItem(helper, item as FaqChildItem)
        }
    }

    private fun bindRootItem(holder: BaseViewHolder, rootItem: FaqGroupItem) {
        holder.setText(R.id.tvTitle, rootItem.title)
        holder.setText(R.id.tvSubTitle, rootItem.subTitle)
        // The subtitle row is collapsed when the subtitle text is empty.
        holder.setGone(R.id.tvSubTitle, !TextUtils.isEmpty(rootItem.subTitle))
        // The expand cover and the divider both follow the group's expanded state.
        holder.setVisible(R.id.viewExpandCover, rootItem.isExpanded)
        holder.setGone(R.id.viewDivider, rootItem.isExpanded)
    }

    private fun bindSubItem(holder: BaseViewHolder, childItem: FaqChildItem) {
        holder.setGone(R.id.viewTopGap, childItem.hideTopGap)
        holder.setGone(R.id.viewBottomGap, childItem.hideBottomGap)
        holder.setText(R.id.tvTitle, childItem.title)
    }

    companion object FaqConstants {
        const val DOMAIN_RESOURCE_DOMESTIC = "cdn-domestic.example"
        const val DOMAIN_RESOURCE_ABROAD = "cdn-overseas.example"
        const val HTTPS = "https://"
        const val FAQ_PATH = "/web/app/faqnew/dist/index.html"
    }
}
