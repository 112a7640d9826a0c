/*
 * Draws a white pill-shaped indicator, one third of the view's width, that slides sideways, with
 * position 0 at the left edge and 1 at the right. moveTo animates position from its current value
 * toward a target, and onDraw turns it into pixels.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedSelectView extends View {

    //0~1
    public float position = 0.5f;
    /**
     * Start and target are fields read by the one reused update listener, so each moveTo only sets
     * them and restarts the animator.
     */
    public float startPosition = 0.5f;
    public float targetPosition = 0.5f;

    public RectF indicatorRect = new RectF();
    public Paint indicatorPaint = new Paint();
    public ValueAnimator moveAnimator;

    public SpeedSelectView(Context context) {
        this(context, null);
    }

    public SpeedSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void moveTo(float targetPosition) {
        this.targetPosition = targetPosition;
        // Starting from the current position lets a new move begin partway through a running one
        // without a jump.
        this.startPosition = position;
        if (moveAnimator == null) {
            moveAnimator = ValueAnimator.ofFloat(0, 1);
            moveAnimator.setDuration(200);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    // A linear blend of start and target by the animator's fraction, which runs
                    // from 0 to 1 over 200 ms.
                    position = startPosition + progress * (SpeedSelectView.this.targetPosition-startPosition);
                    invalidate();
                }
            });
        }
        if (moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }
        moveAnimator.start();
    }

    public final void initPaint() {
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(0xFFFFFFFF);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        indicatorRect.top = 0;
        indicatorRect.bottom = getHeight();
        // The left edge ranges over two thirds of the width: for a width of 300, position 0.5
        // gives left 100 and right 200, which centers the indicator.
        indicatorRect.left = position * (getWidth() / 3f * 2);
        indicatorRect.right = indicatorRect.left + getWidth() / 3f;
        // A corner radius of half the height, by integer division, makes both ends round.
        canvas.drawRoundRect(indicatorRect, getHeight() / 2, getHeight() / 2, indicatorPaint);
    }
}
