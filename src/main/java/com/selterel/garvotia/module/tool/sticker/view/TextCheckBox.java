/*
 * Check box drawn as nested rounded rectangles: an outline box filling the view, a darker face
 * inset inside it and, only when selected, a check fill in the middle. onSizeReady derives every
 * inset and radius as a fraction of the inherited height, onDraw paints the layers from outside
 * in, and getSelect and setSelect read and change the flag that decides whether the check layer is
 * drawn.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.wiget.ALiuBaseView;

public class TextCheckBox extends ALiuBaseView {

    public boolean selected;

    public RectF outerBounds;
    public RectF innerBounds;
    public RectF checkBounds;
    public Paint innerPaint;
    public Paint outlinePaint;
    public Paint checkPaint;
    public float outerRadius;
    public float innerRadius;
    public float checkRadius;

    public TextCheckBox(Context context) {
        super(context);
        initPaints();
    }

    public TextCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TextCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void onSizeReady() {
        outerBounds.left = 0;
        outerBounds.top = 0;
        outerBounds.right = width;
        outerBounds.bottom = height;
        // The fractions fit a 34-unit reference height: at height 34 the face is inset 3 and the
        // check 9, with radii 8, 5 and 4.
        float outer = 0.0882353f * height;
        float check = 0.2647059f * height;
        innerBounds.left = outer;
        innerBounds.top = outer;
        innerBounds.right = width - outer;
        innerBounds.bottom = height - outer;
        // The insets come from height but apply to the width as well, so a view wider than it is
        // tall gets a wide check bar rather than a square.
        checkBounds.left = check;
        checkBounds.top = check;
        checkBounds.right = width - check;
        checkBounds.bottom = height - check;
        outerRadius = 1f / 4.25f * height;
        innerRadius = 0.14705883f * height;
        checkRadius = 0.11764706f * height;
    }

    public final void initPaints() {
        outerBounds = new RectF();
        innerBounds = new RectF();
        checkBounds = new RectF();
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(0xFF1A1A1A);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(0xFF4D4D4D);
        checkPaint = new Paint();
        checkPaint.setAntiAlias(true);
        checkPaint.setColor(0xFFFFD55A);
    }

    public boolean getSelect() {
        return selected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawn outside in, so each later layer covers the middle of the one before it.
        canvas.drawRoundRect(outerBounds, outerRadius, outerRadius, outlinePaint);
        canvas.drawRoundRect(innerBounds, innerRadius, innerRadius, innerPaint);
        if (selected) {
            canvas.drawRoundRect(checkBounds, checkRadius, checkRadius, checkPaint);
        }
    }

    public void setSelect(boolean select) {
        // Invalidates only when the flag actually changes.
        if (selected != select) {
            selected = select;
            invalidate();
        }
    }

}
