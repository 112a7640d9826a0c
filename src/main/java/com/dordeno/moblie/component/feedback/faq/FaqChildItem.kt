package com.dordeno.moblie.component.feedback.faq

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One FAQ entry of a group; isFirst/isLast mark the group's ends. */
class FaqChildItem : MultiItemEntity {
    var title: String = ""
    var modelCode: String = ""
    var configId: Int = 0
    var isFirst: Boolean = false
    var isLast: Boolean = false

    override fun getItemType(): Int = FaqGroupItem.TYPE_CHILD
}
