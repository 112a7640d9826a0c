/*
 * Merges a newly fetched chat list into the current one. Every old item keeps its place and is
 * replaced by its matching new item when one exists. New items that match nothing are put in
 * front.
 */
package com.dordeno.moblie.component.feedback.detail

import android.text.TextUtils
import java.util.ArrayList

object ListMerger {
    fun merge(oldList: List<ChatItem>, newList: List<ChatItem>): List<ChatItem> {
        //合并后的数据
        val addedList = ArrayList<ChatItem>()
        //可能要修改的数据
        val changeList = ArrayList<ChatItem>()
        // changeList starts as a copy of newList and loses each item once it is matched, so no new
        // item can match more than one old item.
        changeList.addAll(newList)
        oldList.forEach { old ->
            var existedOne: ChatItem = old
            for (index in changeList.indices) {
                val new = changeList[index]
                // An old item with a nonzero id matches only a new item with the same id. An old
                // item with id 0 matches the first remaining new item with equal content, whatever
                // that item's id is.
                if (old.id != 0L && old.id == new.id) {
                    //同一个数据
                    existedOne = new
                    changeList.removeAt(index) //已含该条数据，从新列表删除该条数据
                    break
                } else if (old.id == 0L) {
                    //旧数据id为0时按内容匹配
                    if (TextUtils.equals(old.content, new.content)) {
                        //内容相同，视为同一条数据
                        existedOne = new
                        changeList.removeAt(index)
                        break
                    }
                }
            }
            // An old item with no match is kept as it was.
            addedList.add(existedOne)
        }
        // Example: old [A(1), B(2)] and new [B'(2), C(3)] give [C, A, B'].
        if (changeList.isNotEmpty()) {
            //还有其他数据，说明这是被添加的数据
            addedList.addAll(0, changeList)
        }
        return addedList
    }
}
