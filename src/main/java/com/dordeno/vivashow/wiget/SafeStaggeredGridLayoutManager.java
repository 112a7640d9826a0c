/*
 * Wraps the stock staggered-grid layout pass in a try/catch, so an index error thrown during
 * layout is logged instead of escaping the RecyclerView's layout call.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that survives the RecyclerView's "Inconsistency detected"
 * IndexOutOfBoundsException, thrown when the adapter's data changes between a notify and the
 * next layout; the layout is then skipped and done again on the next pass.
 */
public class SafeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public SafeStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * This is the four-argument form that StaggeredGridLayoutManager uses when a layout manager is
     * named in XML, and every value goes straight to the parent.
     */
    public SafeStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, so any other exception still propagates.
        // Whatever the parent laid out before the throw is left as it is for this pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
