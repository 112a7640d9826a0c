/*
 * Finds the footer layout and tip text view once, in the constructor. setFooterVisible then shows
 * the footer or removes it from layout.
 */
package com.dordeno.vivashow.home.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.home.R;

public class VideoFeedFooterViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout footLayout;
    public TextView commentTip;

    public VideoFeedFooterViewHolder(View itemView) {
        super(itemView);
        footLayout = itemView.findViewById(R.id.foot_layout);
        commentTip = itemView.findViewById(R.id.comment_tip);
    }

    public void setFooterVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden footer also gives up its space.
        footLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
