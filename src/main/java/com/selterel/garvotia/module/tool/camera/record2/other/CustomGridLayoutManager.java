/*
 * Grid layout manager whose scrolling can be switched off at runtime. While the flag is cleared,
 * both scroll checks return false; otherwise they give the normal grid answer for the grid's
 * orientation.
 */
package com.selterel.garvotia.module.tool.camera.record2.other;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Starts true and is read on every scroll check, so toggling it needs no relayout.
     */
    public boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
