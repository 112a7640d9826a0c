/*
 * Lays items out in a grid like GridLayoutManager. It catches the IndexOutOfBoundsException that a
 * layout pass can throw and prints it instead of letting it escape.
 */
package com.selterel.library.gallery.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid layout manager that survives the "inconsistency detected" crash RecyclerView raises when
 * the data changes during a layout pass.
 */
public class SafeGridLayoutManager extends GridLayoutManager {

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught. When it is, the rest of that pass is
            // skipped, and any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
