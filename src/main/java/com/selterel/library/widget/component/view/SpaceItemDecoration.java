/*
 * Spaces items in a RecyclerView by giving each one half the horizontal and half the vertical
 * space on every side, so neighbours add up to a full space. Without includeEdge, the first item's
 * top and the last item's bottom get no space.
 */
package com.selterel.library.widget.component.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spaces between the items of a list or grid: horizontalSpace between neighbours in a row,
 * verticalSpace between rows (pixels). With includeEdge the list's outer edge gets half a space
 * too, so edge items keep the same gap as inner ones.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With horizontalSpace 16, two neighbours each give 8, so the gap between them is 16. An
        // odd value loses a pixel, because 15 / 2 is 7.
        outRect.set(horizontalSpace / 2, verticalSpace / 2, horizontalSpace / 2, verticalSpace / 2);
        // Only the top and bottom are trimmed. Left and right always keep their half space. With 3
        // items and a verticalSpace of 10, the offsets are 0/5, 5/5 and 5/0.
        if (!includeEdge) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = 0;
            }
            if (position == state.getItemCount() - 1) {
                outRect.bottom = 0;
            }
        }
    }
}
