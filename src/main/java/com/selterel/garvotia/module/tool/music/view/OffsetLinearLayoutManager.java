/*
 * Works out the vertical scroll offset for rows of unequal height. After every layout pass,
 * onLayoutCompleted writes the height of each attached child into heights under its adapter
 * position. computeVerticalScrollOffset then reads those heights for every row above the first
 * visible one, so the result is only as exact as the layouts done so far.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * A vertical LinearLayoutManager whose scroll offset is exact for rows of different heights: it
 * remembers the height of each row it has laid out and sums those above the first visible row.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    /**
     * Maps adapter position to the last measured height in pixels. Each layout overwrites entries,
     * and entries are never removed.
     */
    public final Map<Integer, Integer> heights = new HashMap<>();

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                heights.put(getPosition(child), child.getHeight());
            }
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return 0;
        }
        // The first row's y is negative once it is partly scrolled off the top, so it is negated
        // here.
        int offset = -(int) firstView.getY();
        for (int i = 0; i < first; i++) {
            Integer height = heights.get(i);
            // A row never laid out counts as high as the first visible row. E.g. first = 3,
            // recorded heights 100 and 120 for rows 0 and 1, none for row 2, first view 80 high at
            // y = -30: 30 + 100 + 120 + 80 = 330.
            offset += height == null ? firstView.getHeight() : height;
        }
        return offset;
    }
}
