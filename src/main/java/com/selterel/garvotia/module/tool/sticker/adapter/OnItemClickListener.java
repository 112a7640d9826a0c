/*
 * Callback taking the clicked item's view, its position and the item object.
 */
package com.selterel.garvotia.module.tool.sticker.adapter;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView,int position,Object item);
}
