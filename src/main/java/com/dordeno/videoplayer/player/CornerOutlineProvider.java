/*
 * Draws the outline as a rounded rectangle over the view's full current size, so the shape follows
 * the view whenever the outline is recomputed.
 */
package com.dordeno.videoplayer.player;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a view's outline by a radius in pixels; with clipToOutline the view's content is clipped
 * to it.
 */
public class CornerOutlineProvider extends ViewOutlineProvider {

    private final float corner;

    public CornerOutlineProvider(float corner) {
        this.corner = corner;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The bounds are in the view's own coordinates, from 0,0 to its width and height.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
    }
}
