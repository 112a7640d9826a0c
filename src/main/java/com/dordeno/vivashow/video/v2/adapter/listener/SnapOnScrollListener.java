/*
 * Remembers the last page it reported and compares it with the snap view found each time scrolling
 * goes idle.
 */
package com.dordeno.vivashow.video.v2.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/** Tells the listener each time the list comes to rest on another page of its snap helper. */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {
    private final SnapHelper snapHelper;
    private final SnapListener listener;
    /**
     * Starts at NO_POSITION, so the first settle reports -1 as the page before.
     */
    private int snapPosition = RecyclerView.NO_POSITION;

    public SnapOnScrollListener(SnapHelper snapHelper, SnapListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a finished scroll counts; drags and flings still in progress are ignored.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        // A drag that springs back to the same page reports nothing. A move from page 2 to page 3
        // gives onSnap(2, 3).
        if (position != snapPosition) {
            int previous = snapPosition;
            snapPosition = position;
            listener.onSnap(previous, position);
        }
    }
}
