/*
 * Grid layout manager whose drag scrolling can be switched off. Both scroll checks need the
 * scrollEnabled flag as well as the base class's own answer for the orientation.
 */
package com.selterel.library.gallery.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * description：自定义GridLayoutManager,支持RecyclerView锁定拖拽，默认可以滑动
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Defaults to true; when false, neither orientation scrolls, whatever the layout.
     */
    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        //是否允许横向拖动
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        //是否允许纵向拖动
        return scrollEnabled && super.canScrollVertically();
    }
}
