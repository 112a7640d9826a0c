/*
 * Draws a focus indicator at the point given to startFocus: two concentric rings and a vertical
 * exposure slider with an icon. It also turns vertical drags into an exposure value from 0 to 100.
 * startFocus runs a 100 ms animation that shrinks the rings and fades them in, then schedules hide
 * after 3 seconds. Each touch while active pushes that deadline back. The animation callbacks and
 * onTouchEvent write shared fields (sizes, paint alphas, exposure, last touch point) that onDraw
 * reads on each invalidate. Taps and exposure changes go out through FocusListener.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.selterel.garvotia.module.tool.camera.R;

public class FocusAnimView extends View {
    public Paint outerRingPaint;
    public Paint innerRingPaint;
    public Paint barPaint;
    /**
     * outerRadius and innerRadius hold diameters, since onDraw halves them before drawing.
     */
    public int outerRadius;
    public int innerRadius;
    public int focusSize;
    public int edgeMargin;
    public int targetRadius;
    public int outerRadiusDelta;
    public int innerRadiusDelta;
    public float focusX;
    public float focusY;
    /**
     * Set when the animation starts and cleared by hide; while false, onTouchEvent returns false
     * so touches reach views below.
     */
    public boolean active;
    public Handler handler = new Handler();
    public int counter = 0;
    public int barGap;
    public int barOffset;

    public Bitmap exposureIcon;
    public int iconWidth;
    public int iconHeight;
    public RectF barRect;

    // 0~100
    public float exposure = 50;
    /**
     * How far the icon centre moves above or below focusY, so that at exposure 0 or 100 the icon
     * edge meets an end of the span focusY ± focusSize/2.
     */
    public int iconOffsetY;

    /**
     * -1 means no gesture is in progress; moveDistance sums vertical travel in raw pixels until
     * the 20-pixel drag threshold.
     */
    public float downX = -1, downY = -1, moveDistance = 0;

    public ValueAnimator animator;
    public FocusListener listener;

    public FocusAnimView(Context context) {
        this(context, null);
    }

    public FocusAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        outerRingPaint = new Paint();
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setColor(Color.WHITE);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(3);

        innerRingPaint = new Paint();
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setColor(Color.WHITE);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(3);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setAlpha(0);

        focusSize = DensityUtils.dpToPx(context, 100);
        edgeMargin = DensityUtils.dpToPx(context, 70);
        targetRadius = DensityUtils.dpToPx(context, 60);
        outerRadiusDelta = DensityUtils.dpToPx(context, 30);
        innerRadiusDelta = DensityUtils.dpToPx(context, 10);
        barGap = DensityUtils.dpToPx(context, 2);
        barOffset = DensityUtils.dpToPx(context, 48);
        barRect = new RectF();
    }

    public void startFocus(float x, float y) {
        // Cancelling fires the cancel and end callbacks, which post hideRunnable; removing
        // callbacks afterwards discards those posts so the new focus is not hidden early.
        if (animator != null) {
            animator.cancel();
        }
        handler.removeCallbacks(hideRunnable);
        focusX = x;
        focusY = y;
        // Each frame interpolates the outer diameter from 100 dp to 70 dp and the inner one from
        // 70 dp to 60 dp.
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value < 100) {
                    outerRadius = (int) (focusSize - outerRadiusDelta * value / 100);
                    innerRadius = (int) (edgeMargin - innerRadiusDelta * value / 100);
                    // The inner ring and slider reach full opacity, the outer ring only alpha 77;
                    // at value 50 they are 127 and 38.
                    innerRingPaint.setAlpha((int) (255 * value / 100));
                    outerRingPaint.setAlpha((int) (value * 77 / 100));
                    barPaint.setAlpha((int) (255 * value / 100));
                } else {
                    // The last frame sets the end sizes directly, equal to the interpolation end
                    // points 70 dp and 60 dp.
                    outerRadius = edgeMargin;
                    innerRadius = targetRadius;
                }
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets to the starting size and transparency before the first frame, so a
                // restart does not flash the previous ring.
                outerRadius = focusSize;
                innerRadius = edgeMargin;
                innerRingPaint.setAlpha(0);
                outerRingPaint.setAlpha(0);
                barPaint.setAlpha(0);
                active = true;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(hideRunnable, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                handler.postDelayed(hideRunnable, 3000);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Decoded lazily on first draw; if decoding fails, icon sizes stay 0 and only the bars are
        // drawn.
        if (exposureIcon == null) {
            exposureIcon = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_exposure);
            if (exposureIcon != null && !exposureIcon.isRecycled()) {
                iconWidth = exposureIcon.getWidth();
                iconHeight = exposureIcon.getHeight();
                iconOffsetY = focusSize / 2 - iconHeight / 2;
            }
        }

        // Circles are drawn even after hide, invisible because their paint alpha is 0.
        canvas.drawCircle(focusX, focusY, outerRadius / 2, outerRingPaint);
        canvas.drawCircle(focusX, focusY, innerRadius / 2, innerRingPaint);

        // The slider sits barOffset right of the point, but flips left when the point is within
        // edgeMargin of the right edge.
        boolean atLeft = focusX > getWidth() - edgeMargin ? false : true;

        //上半部分竖线
        barRect.left = atLeft ? (focusX + barOffset) : (focusX - barOffset - barGap);
        barRect.right = atLeft ? (focusX + barOffset + barGap) : (focusX - barOffset);
        barRect.top = focusY - focusSize / 2;
        // The icon centre is focusY + (50 - exposure)/50 * iconOffsetY: exposure 50 centres it on
        // focusY, 100 raises it by iconOffsetY, 0 lowers it by the same. The upper bar stops
        // barGap above the icon's top edge.
        barRect.bottom = (focusY + (50 - exposure) / 50 * iconOffsetY - iconHeight / 2 - barGap);
        canvas.drawRoundRect(barRect, barGap / 2, barGap / 2, barPaint);

        //下半部分竖线
        barRect.left = atLeft ? (focusX + barOffset) : (focusX - barOffset - barGap);
        barRect.right = atLeft ? (focusX + barOffset + barGap) : (focusX - barOffset);
        // The lower bar starts barGap below the icon's bottom edge.
        barRect.top = (focusY + (50 - exposure) / 50 * iconOffsetY + iconHeight / 2 + barGap);
        barRect.bottom = focusY + focusSize / 2;
        canvas.drawRoundRect(barRect, barGap / 2, barGap / 2, barPaint);

        //曝光icon
        if (exposureIcon != null && !exposureIcon.isRecycled()) {
            // barPaint makes the icon fade and hide together with the bars; it is centred on the
            // bar's width.
            canvas.drawBitmap(exposureIcon, (atLeft ? (focusX + barOffset + barGap / 2) : (focusX - barOffset - barGap / 2)) - iconWidth / 2,
                    focusY + (50 - exposure) / 50 * iconOffsetY - iconHeight / 2, barPaint);
        }
    }

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (!active) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Any touch restarts the 3-second hide timer.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3000);
                if (downX == -1 || downY == -1) {
                    downX = x;
                    downY = y;
                    moveDistance = 0;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3000);
                if (downX == -1 || downY == -1) {
                    downX = x;
                    downY = y;
                }
                // deltaY is measured from the previous event, because downX and downY are
                // overwritten at the end of each MOVE.
                float deltaY = y - downY;
                // Below 20 pixels of travel the gesture still counts as a tap. After that,
                // exposure moves opposite to the finger by a tenth of each delta, so dragging up
                // 30 pixels raises it by 3.
                if (moveDistance < 20) {
                    moveDistance += Math.abs(deltaY);
                } else {
                    exposure -= deltaY / 10;
                    exposure = exposure > 100 ? 100 : exposure;
                    exposure = exposure < 0 ? 0 : exposure;
                    invalidate();

                    if (listener != null) {
                        listener.onExposureChanged(exposure, false);
                    }
                }

                downX = x;
                downY = y;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A gesture that never passed the threshold reports a tap at downX/downY, which is
                // the last MOVE position if any moves came. Otherwise the final exposure goes out
                // with finish true.
                if (moveDistance < 20) {
                    if (listener != null) {
                        listener.onTap(downX, downY);
                    }
                }else {
                    if (listener != null) {
                        listener.onExposureChanged(exposure, true);
                    }
                }

                // Marks no gesture in progress, so the next DOWN records a fresh start and resets
                // moveDistance.
                downX = -1;
                downY = -1;
                break;
            }
        }
        return true;
    }

    /**
     * Touches are ignored until startFocus runs again.
     */
    public void hide() {
        active = false;
        innerRingPaint.setAlpha(0);
        outerRingPaint.setAlpha(0);
        barPaint.setAlpha(0);
        invalidate();
    }

    /**
     * Clamps to 0..100 and redraws without calling the listener.
     */
    public void setExposure(float exposure) {
        this.exposure = exposure;
        this.exposure = exposure > 100 ? 100 : this.exposure;
        this.exposure = exposure < 0 ? 0 : this.exposure;
        invalidate();
    }

    public void setListener(FocusListener listener) {
        this.listener = listener;
    }

    /**
     * onExposureChanged gets finish false on each drag step past the threshold, and finish true
     * once when that gesture ends.
     */
    public interface FocusListener {
        void onTap(float x, float y);

        void onExposureChanged(float exposure, boolean finish);
    }
}
