/*
 * Adds two callbacks that take a position and the whole list, and gives the inherited onItemClick
 * and onDeleteClick empty bodies, so implementers write only the two new ones.
 */
package com.dordeno.vivashow.moudle_saver.adapter

import com.dordeno.vivashow.moudle_saver.bean.HybridInstagramData
import java.io.File

/** The saver grid's actions on a saved file: the item's menu (share, delete) and a direct share. */
interface InsFileAdapterListener : InsFileAdapter.FileActionListener {
    fun item3DotClick(position: Int, listData: ArrayList<HybridInstagramData>)

    fun onShare(position: Int, listData: ArrayList<HybridInstagramData>)

    override fun onItemClick(pos: Int) {
    }

    override fun onDeleteClick(fileItem: File) {
    }
}
