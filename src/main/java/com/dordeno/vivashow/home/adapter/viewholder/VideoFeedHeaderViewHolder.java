/*
 * Wraps a feed header view and looks up no children; setHeaderVisible accepts a flag but leaves
 * the view unchanged.
 */
package com.dordeno.vivashow.home.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoFeedHeaderViewHolder extends RecyclerView.ViewHolder {

    public VideoFeedHeaderViewHolder(View itemView) {

        super(itemView);
    }

    public void setHeaderVisible(boolean headerVisible) {
    }
}
