/*
 * A SmartRefreshLayout with a fixed rebound duration, a default header inset when XML sets none,
 * and boolean-style accessors for the refreshing state.
 */
package com.selterel.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 下拉刷新
 */
public class VidRefreshLayout extends SmartRefreshLayout {

    /**
     * Passed to setReboundDuration, which takes milliseconds. Changing the field after
     * construction has no effect.
     */
    public int dragLimit = 400;

    public VidRefreshLayout(Context context) {
        this(context, null);
    }

    public VidRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VidRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setReboundDuration(dragLimit);
        // Reads the parent library's styleable only to find out whether srlHeaderInsetStart was
        // given. The array is recycled straight afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
        // -1 doubles as the "not set in XML" marker, so an explicit -1 inset also gets setHeaderInsetStart(-60).
        if (typedArray.getDimensionPixelOffset(R.styleable.SmartRefreshLayout_srlHeaderInsetStart, -1) == -1)
            setHeaderInsetStart(-60);
        typedArray.recycle();
    }

    public boolean isRefreshing() {
        return getState() == RefreshState.Refreshing;
    }

    /**
     * Only false has an effect, by finishing the refresh. true does nothing and does not start a
     * refresh.
     */
    public void setRefreshing(boolean isRefresh) {
        if (!isRefresh) {
            finishRefresh();
        }
    }
}
