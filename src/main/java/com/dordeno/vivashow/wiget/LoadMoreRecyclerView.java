/*
 * Checks the distance to the end on each idle scroll state and on each downward scroll step, and
 * calls the load-more listener when the end is close enough. loadingMore and hasMore are the
 * caller's switches. The view sets loadingMore itself just before calling the listener. Only the
 * caller clears it, or sets hasMore to false when the data ends.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView that asks for the next page: when a scroll stops or moves down with at most
 * {@link #preloadCount} items left below the last visible one, the load-more listener runs (once
 * until {@link #setLoadingMore(boolean)} clears the flag). Scroll-state changes also go to the
 * listener set with {@link #onScrollStateChanged(OnScrollStateListener)}.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollStateListener {
        void onStateChanged(int state);
    }

    /**
     * With 20 items and the default 4, the listener fires once the last visible position reaches
     * 15.
     */
    public int preloadCount = 4;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollStateListener scrollStateListener;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Stores the listener that the int overload below calls on every state change.
     */
    public void onScrollStateChanged(OnScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollStateListener != null) {
            scrollStateListener.onStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward steps run the check; scrolling up never starts a load.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    public void checkLoadMore() {
        // With no listener, a load in flight, no more data or no adapter, nothing happens.
        if (loadMoreListener == null || loadingMore || !hasMore || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        if (findLastVisiblePosition() >= count - 1 - preloadCount) {
            // Set before the call so that the many onScrolled calls that follow do not fire again.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private int findLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // There is one position per span; the largest is the true last visible item.
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        // Other managers give -1. With 3 items and preloadCount 4 the bound is -2, so -1 still
        // passes and the listener fires.
        return -1;
    }
}
