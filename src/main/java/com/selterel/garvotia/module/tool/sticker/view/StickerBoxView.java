/*
 * Draws a box tile: a dark rounded rectangle when unselected, and when selected a lighter rounded
 * rectangle with the dark one inset inside it, which leaves a lighter ring. onSizeReady derives
 * all geometry from the inherited width and height, onDraw only reads it, and setSelect switches
 * between the two looks.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.wiget.ALiuBaseView;

public class StickerBoxView extends ALiuBaseView {

    public Paint selectedPaint;
    public Paint normalPaint;
    public RectF boxBounds;
    public RectF innerBounds;
    public float boxRadius, innerRadius;

    public boolean selected;

    public StickerBoxView(Context context) {
        super(context);
        initPaints();
    }

    public StickerBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StickerBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void onSizeReady() {
        boxBounds.left = 0;
        boxBounds.top = 0;
        boxBounds.right = width;
        boxBounds.bottom = height;
        // The inset and both radii scale with height only; for height 72 the gap is 3, the outer
        // radius 8 and the inner radius 5, giving a 3-pixel ring.
        float gap = 1f / 24 * height;
        innerBounds.left = gap;
        innerBounds.top = gap;
        innerBounds.right = width - gap;
        innerBounds.bottom = height - gap;
        boxRadius = 1f / 9 * height;
        innerRadius = 1f / 14.4f * height;
    }

    public final void initPaints() {
        boxBounds = new RectF();
        innerBounds = new RectF();
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(0xFF1A1A1A);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(0xFF474747);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (selected) {
            // Outer box in the lighter paint first, then the inner box over it; this order is what
            // produces the ring.
            canvas.drawRoundRect(boxBounds, boxRadius, boxRadius, selectedPaint);
            canvas.drawRoundRect(innerBounds, innerRadius, innerRadius, normalPaint);
        } else {
            canvas.drawRoundRect(boxBounds, boxRadius, boxRadius, normalPaint);
        }
    }

    public void setSelect(boolean select) {
        // Redraws only when the flag actually changes.
        if (selected != select) {
            selected = select;
            invalidate();
        }
    }
}
