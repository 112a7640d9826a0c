/*
 * Draws a horizontal ruler from −45 to 45 in 3-degree ticks and turns the view's horizontal scroll
 * offset into an angle. Dragging scrolls the view directly. A fast release starts an OverScroller
 * fling, which computeScroll advances frame by frame. Every path goes through the overridden
 * scrollTo, which clamps the offset to the range set in onSizeChanged and reports the angle
 * through notifyAngle. The listener gets onScrollStart on the first move of a gesture and
 * onScrollEnd when a fling finishes or a slow release ends the gesture.
 */
package com.dordeno.mobile.component.crop.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.DensityUtils;

import java.math.BigDecimal;

public class RotateView extends View {

    public final static String TAG = "RotateView";
    /**
     * Holds the fling animation, which computeScroll polls until it finishes.
     */
    public OverScroller scroller = new OverScroller(getContext());
    public float lastTouchX = 0;
    public VelocityTracker velocityTracker;
    public int minScrollX;
    public int maxScrollX;
    /**
     * Same 8dp inset that onDraw leaves before the first tick and after the last.
     */
    public float edgePadding = DensityUtils.dpToPx(getContext(), 8);
    /**
     * Set in onSizeChanged and 0 until the view has a size.
     */
    public float degreesPerPixel;
    /**
     * Makes onScrollStart fire only once per gesture; it is cleared when onScrollEnd is sent.
     */
    public boolean scrolling = false;
    public Paint minorTickPaint;
    public Paint majorTickPaint;
    public Paint textPaint;
    public RotateView.ScrollListener scrollListener;

    public RotateView(Context context) {
        super(context);
        initPaints();
    }

    public RotateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RotateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        minorTickPaint = new Paint();
        minorTickPaint.setColor(Color.WHITE);
        minorTickPaint.setStrokeCap(Paint.Cap.ROUND);
        minorTickPaint.setStrokeWidth(DensityUtils.dp2px(1.0F));

        majorTickPaint = new Paint();
        majorTickPaint.setColor(Color.WHITE);
        majorTickPaint.setStrokeCap(Paint.Cap.ROUND);
        majorTickPaint.setStrokeWidth(DensityUtils.dp2px(1.0F));

        textPaint = new Paint();
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 10.0F));
        textPaint.setColor(Color.parseColor("#565661"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The two clamp limits map exactly to −45 and 45 so the ends never round short. Any other
     * offset is x × degreesPerPixel rounded half-up to one decimal. For example, width 1000 and
     * padding 8 give 90/984 ≈ 0.0915 degrees per pixel, so x = 100 reports 9.1 and x = −492
     * reports −45.
     */
    public final void notifyAngle(int x) {
        BigDecimal value;
        float angle = -1;
        if (x == minScrollX) {
            angle = -45;
        }
        if (x == maxScrollX) {
            angle = 45;
        }
        if (angle == -1) {
            value = new BigDecimal(x * degreesPerPixel);
            angle = value.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        if (scrollListener != null) {
            scrollListener.onAngleChanged(angle);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // scrollTo clamps each fling step, so the fling's ±width/2 bounds are narrowed to the
        // scroll range. A false result from the second computeScrollOffset means the fling has
        // ended. postInvalidate keeps frames coming while it runs.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (!scroller.computeScrollOffset()) {
                if (scrollListener != null) {
                    scrolling = false;
                    scrollListener.onScrollEnd();
                }
            }
            postInvalidate();
        }
    }

    //8dp padding
    // 刻度数量 45 * 2 / 3 + 1 = 31
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 31 ticks, each 1dp wide, share the width left after 8dp on each side, which leaves 30
        // gaps. For example, a width of 360 gives (360 − 16 − 31) / 30 ≈ 10.4 per gap.
        float spacing = (getWidth() - DensityUtils.dpToPx(getContext(), 8) * 2.0F - DensityUtils.dp2px(1.0F) * 31) / 30f;
        float startX = DensityUtils.dpToPx(getContext(), 8);
        for (int i = -45; i <= 45; i += 3) {
            // Every fifth tick (−45, −30, …, 45) is longer and labelled. Both paints are the same,
            // so only the length tells major from minor.
            if (i % 15 == 0) {
                canvas.drawLine(startX, DensityUtils.dp2px(12.0F), startX, DensityUtils.dp2px(24.0F), majorTickPaint);
                canvas.drawText("" + i, startX, DensityUtils.dp2px(42.0F), textPaint);
            } else {
                canvas.drawLine(startX, DensityUtils.dp2px(16.0F), startX, DensityUtils.dp2px(24.0F), minorTickPaint);
            }
            // After 30 steps the last tick lands at width − 9, and the 0 tick (the 16th) lands at
            // width/2 − 0.5, so a scroll of 0 centres it.
            startX = startX + DensityUtils.dp2px(1.0F) + spacing;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The range lets each end tick reach the middle. For example, at maxScrollX the content
        // point width − 8, where the 45 tick is, sits at mid-view.
        maxScrollX = (int) (getWidth() * 0.5f - edgePadding);
        minScrollX = (int) (-getWidth() * 0.5f + edgePadding);
        // Spreads 90 degrees across the ruler span between the two paddings.
        degreesPerPixel = 90f / (getWidth() - edgePadding * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which raises scrollX and moves the ruler
                // with the finger.
                float dx = lastTouchX - x;
                lastTouchX = x;
                if (scrollListener != null && !scrolling) {
                    scrolling = true;
                    scrollListener.onScrollStart();
                }
                scrollBy((int) dx, 0);
                break;
            case MotionEvent.ACTION_UP: {
                // The velocity is in pixels per second, capped at the platform's maximum fling
                // speed.
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                float initialVelocityX = velocityTracker.getXVelocity();
                if (Math.abs(initialVelocityX) > ViewConfiguration.getMinimumFlingVelocity()) {
                    // 开始惯性滚动
                    scroller.fling(
                            getScrollX(),
                            0,
                            -(int) initialVelocityX,
                            0,
                            -(getWidth() / 2),
                            getWidth() / 2,
                            0,
                            0
                    );
                    postInvalidate();
                } else {
                    // 速度太小不滚动
                    if (scrollListener != null) {
                        // A slow release ends the gesture here, because no fling will reach
                        // computeScroll to end it.
                        scrolling = false;
                        scrollListener.onScrollEnd();
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            // Cancel stops any fling and releases the tracker.
            case MotionEvent.ACTION_CANCEL: {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags, flings and resets all pass through here, because View.scrollBy calls scrollTo.
        // Only a real change notifies, so pushing against a limit does not repeat the callback.
        if (x < minScrollX) {
            x = minScrollX;
        }
        if (x > maxScrollX) {
            x = maxScrollX;
        }
        if (x != getScrollX()) {
            super.scrollTo(x, y);
            notifyAngle(x);
        }
    }

    public void setScaleChangeByScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * onAngleChanged receives the angle in degrees despite its parameter name.
     */
    public interface ScrollListener {
        void onScrollStart();

        void onAngleChanged(float scale);

        void onScrollEnd();

    }
}
