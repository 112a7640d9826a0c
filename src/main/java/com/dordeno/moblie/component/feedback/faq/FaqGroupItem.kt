package com.dordeno.moblie.component.feedback.faq

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A FAQ list group (questions or courses) and its entries. */
class FaqGroupItem : MultiItemEntity {
    var title: String = ""
    var subTitle: String = ""
    var modelCode: String = ""
    val subItems: MutableList<FaqChildItem> = ArrayList()

    fun addSubItem(item: FaqChildItem) {
        subItems.add(item)
    }

    fun hasSubItem(): Boolean = subItems.isNotEmpty()

    fun getSubItem(position: Int): FaqChildItem = subItems[position]

    override fun getItemType(): Int = TYPE_GROUP

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_CHILD = 1
    }
}
