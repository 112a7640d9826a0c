/*
 * A FAQ list row under a group. Its config id and model code open the FAQ page, and isFirst and
 * isLast drive the row's gap views.
 */
package com.dordeno.moblie.component.feedback.faq

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One FAQ entry of a group; isFirst/isLast mark the group's ends. */
class FaqChildItem : MultiItemEntity {
    var title: String = ""
    var modelCode: String = ""
    var configId: Int = 0
    var isFirst: Boolean = false
    var isLast: Boolean = false

    /** The names the FAQ list reads: the FAQ page's id and model. */
    val id: Int
        get() = configId
    val model: String
        get() = modelCode

    /** The list row's top/bottom gap rows show at the group's ends (setGone takes "visible"). */
    val hideTopGap: Boolean
        get() = isFirst
    val hideBottomGap: Boolean
        get() = isLast

    /**
     * Always the child type, so the adapter draws it with the entry layout and not the group
     * layout.
     */
    override fun getItemType(): Int = FaqGroupItem.TYPE_CHILD
}
