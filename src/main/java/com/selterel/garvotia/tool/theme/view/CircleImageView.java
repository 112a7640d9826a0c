/*
 * Clips an ImageView's drawing to a circle centred in the view, with a radius of half the width.
 * The clip path is rebuilt in onSizeChanged whenever the size changes, and again on reattach once
 * a size is known. onDraw applies the path before the image is drawn.
 */
package com.selterel.garvotia.tool.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @brief 圆形ImageView
 *
 */

public class CircleImageView extends AppCompatImageView {

    public Path clipPath;

    public int width;
    public int height;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init(){

    }

    /**
     * Uses integer halves, so a view 101 pixels wide gets centre x 50 and radius 50. The radius
     * follows the width only: in a view 60 wide and 100 tall the circle spans y 20 to 80 and does
     * not reach the top or bottom.
     */
    public final void updateClipPath(){
        clipPath = new Path();
        clipPath.addCircle(width/2, height/2, width/2, Path.Direction.CW);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A zero size means no layout has happened yet, so there is nothing to build.
        if (width != 0 && height != 0) {
            updateClipPath();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws unclipped until onSizeChanged has built clipPath.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            updateClipPath();
        }
    }

}
