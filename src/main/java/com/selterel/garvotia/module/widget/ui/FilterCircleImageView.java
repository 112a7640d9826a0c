/*
 * Image view that clips its drawing to a circle centred in the view and can lay a translucent
 * black overlay on top. onSizeChanged records the size and rebuilds the circular Path. onDraw
 * clips to that path before the image is drawn. setMask turns the overlay on or off and asks for a
 * redraw.
 */
package com.selterel.garvotia.module.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FilterCircleImageView extends AppCompatImageView {
    public int viewWidth;
    public int viewHeight;
    public Path clipPath;

    public FilterCircleImageView(Context context) {
        super(context);
        init();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

    }

    public final void updateClipPath() {
        clipPath = new Path();
        // The radius is half the width, so 200x100 gives a circle of radius 100 centred at (100,
        // 50).
        clipPath.addCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, Path.Direction.CW);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The path is rebuilt on reattach only once a size is known; before the first layout both
        // sizes are 0.
        if (viewWidth != 0 && viewHeight != 0) {
            updateClipPath();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping before super.onDraw cuts the image itself to the circle; until a size is known,
        // drawing is not clipped.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (mask) {
            // Drawn after the image and inside the same clip, so only the circle is darkened.
            canvas.drawColor(0x99000000);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            viewWidth = w;
            viewHeight = h;
            updateClipPath();
        }
    }

    public boolean mask = false;

    public void setMask(boolean mask) {
        this.mask = mask;
        // invalidate makes the overlay change appear on the next draw.
        invalidate();
    }
}
