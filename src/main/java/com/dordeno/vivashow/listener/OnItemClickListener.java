/*
 * Callback that receives the clicked view, its position and that item's data object.
 */
package com.dordeno.vivashow.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, Object data);
}
