/*
 * Reports every visible adapter position, from first to last inclusive, to a callback. The first
 * scroll-state change and the first onScrolled call each trigger one report in any state. After
 * that, reports happen only when scrolling becomes idle. Positions are reported again on each
 * pass, with no record of those already sent.
 */
package com.dordeno.vivashow.wiget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExposureScrollListener extends RecyclerView.OnScrollListener {

    public interface OnExposureListener {
        void onItemExposed(int position);
    }

    public OnExposureListener callback;
    public LinearLayoutManager layoutManager;
    /**
     * Lets the first scroll-state change report even when the new state is not idle.
     */
    public boolean pendingStateExposure = true;
    /**
     * Makes only the first onScrolled call report; later scrolls wait for the idle state.
     */
    public boolean pendingScrollExposure = true;

    public ExposureScrollListener(LinearLayoutManager layoutManager, OnExposureListener callback) {
        this.callback = callback;
        this.layoutManager = layoutManager;
    }

    public final void updateExposure() {
        int first = layoutManager.findFirstVisibleItemPosition();
        // The last visible position is inclusive; an empty list gives -1 for both, so the loop
        // does not run.
        int last = layoutManager.findLastVisibleItemPosition();
        // The first position can be -1 while the last is not; starting at 0 avoids reporting -1.
        for (int i = Math.max(first, 0); i <= last; i++) {
            callback.onItemExposed(i);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE || pendingStateExposure) {
            pendingStateExposure = false;
            updateExposure();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (pendingScrollExposure) {
            pendingScrollExposure = false;
            updateExposure();
        }
    }
}
