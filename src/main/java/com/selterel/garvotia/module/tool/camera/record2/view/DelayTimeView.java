/*
 * Draws a large countdown number in the centre of the view and makes it pulse in scale and alpha
 * once per second. startCountdown runs one linear animator over the whole duration. From the
 * milliseconds still remaining it works out which second to show, redraws only when that second
 * changes, and passes the position within the current second to applyStage. When that animator
 * ends, the FinishListener is told. startTicking shows duration/1000 and plays a single one-second
 * pulse. The view starts fully transparent and cancelCountdown makes it transparent again, so the
 * number is visible only while a pulse drives the alpha.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class DelayTimeView extends View {
    /**
     * [0, 200)  0->1
     * [200, 600)  1
     * [600,1000) 1->0
     */
    public static int[] stageTimes = { 0, 200, 600 };
    /**
     * Alpha at each stage boundary. applyStage interpolates between neighbouring entries.
     */
    public static int[] stageAlphas = { 0, 1, 0 };
    public static float[] stageScales = { 0.8f, 1f, 0.8f };

    public Paint textPaint;
    public float textBaseline;
    public ValueAnimator countdownAnimator;
    public FinishListener listener;
    public ValueAnimator secondAnimator;
    public int seconds = 0;

    public DelayTimeView(Context context) {
        this(context, null);
    }

    public DelayTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelayTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void cancelCountdown() {
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
        setAlpha(0f);
    }

    public void startCountdown(final int duration) {
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }

        // The range matches the duration and the interpolator is linear, so the animated value is
        // the elapsed time in milliseconds.
        countdownAnimator = ValueAnimator.ofInt(0, duration);
        countdownAnimator.setDuration(duration);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int now = (Integer) animation.getAnimatedValue();
                // Converts elapsed time to remaining milliseconds.
                now = duration - now;
                int lastSec = getSeconds(DelayTimeView.this);
                // The second shown is rounded up. With 2500 ms remaining this gives 3, and with
                // 999 ms it gives 1.
                int sec = now / 1000 + 1;
                // Redraw happens only when the second changes, but the scale and alpha below
                // change on every frame.
                if (lastSec != sec) {
                    setSeconds(DelayTimeView.this, sec);
                    invalidate();
                }
                // Remaining 3000 gives progress 1000 (alpha 0), 2990 gives 10 (fading in), and
                // 2500 gives 500 (fully shown). So each second plays fade-in, hold, fade-out.
                setProgress(DelayTimeView.this, 1000 - (now % 1000));
            }
        });

        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also reaches onAnimationEnd, so cancelling or restarting the
                // countdown calls onFinished too.
                if (getListener(DelayTimeView.this) != null) {
                    getListener(DelayTimeView.this).onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        countdownAnimator.start();
    }

    /**
     * These static accessors let the anonymous listeners read and write the view's state.
     */
    public static int getSeconds(DelayTimeView view) {
        return view.seconds;
    }

    public static int setSeconds(DelayTimeView view, int sec) {
        view.seconds = sec;
        return sec;
    }

    public static void setProgress(DelayTimeView view, int progress) {
        view.applyStage(progress);
    }

    public static FinishListener getListener(DelayTimeView view) {
        return view.listener;
    }

    public final void initPaint() {
        // 140 sp is converted to pixels for the current screen density.
        float miniTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 140, getResources().getDisplayMetrics());
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setShadowLayer(2,0,0, 0xFF000000);
        textPaint.setTextSize(miniTextSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The centring offset depends on the text size, so it must be recomputed if the size or
        // typeface changes.
        textBaseline = getTextCenterOffset(textPaint);
        // The view stays hidden until an animation sets its alpha.
        setAlpha(0f);
    }

    /**
     * [0, 200)  0->1
     * [200, 600)  1
     * [600,1000) 1->0
     */
    public final void applyStage(int progress) {
        float scale;
        float alpha;
        // progress 100 gives percent 0.5, so scale 0.9 and alpha 0.5.
        if (progress < stageTimes[1]) {
            float percent = progress * 1.0f / stageTimes[1];
            scale = percent * (stageScales[1] - stageScales[0]) + stageScales[0];
            alpha = percent * (stageAlphas[1] - stageAlphas[0]) + stageAlphas[0];
        } else if (progress < stageTimes[2]) {
            scale = stageScales[1];
            alpha = stageAlphas[1];
        } else {
            // progress 800 gives percent (800-600)/400 = 0.5, so scale 0.9 and alpha 0.5.
            float percent = (progress - stageTimes[2]) / (1000.0f - stageTimes[2]);
            scale = percent * (stageScales[2] - stageScales[1]) + stageScales[1];
            alpha = percent * (stageAlphas[2] - stageAlphas[1]) + stageAlphas[1];
        }
        setScaleX(scale);
        setScaleY(scale);
        setAlpha(alpha);
    }

    public void release() {

    }

    /**
     * Only the starting number comes from duration. The pulse itself always lasts one second.
     */
    public void startTicking(final int duration) {
        if (secondAnimator != null) {
            secondAnimator.cancel();
        }

        secondAnimator = ValueAnimator.ofInt(0, 1000);
        secondAnimator.setDuration(1000);
        secondAnimator.setInterpolator(new LinearInterpolator());
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int now = (Integer) animation.getAnimatedValue();
                // Progress runs from 1000 down towards 0, so the stages play in reverse order. The
                // final value 1000 wraps to 0 and gives progress 1000, so the pulse ends at alpha
                // 0.
                now = now % 1000;
                setProgress(DelayTimeView.this, 1000 - now);
            }
        });

        secondAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Integer division: 2500 shows 2.
        seconds = duration / 1000;
        invalidate();
        secondAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The x position is the centre because the paint is centre-aligned. The y position moves
        // the baseline so the glyphs sit centred vertically.
        canvas.drawText(String.valueOf(seconds), getWidth() / 2, getHeight() / 2 + textBaseline, textPaint);
    }

    public static float getTextCenterOffset(Paint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative. With top -100 and bottom 30 the result is 50 - 15 = 35, the baseline
        // shift that centres the glyph box on y.
        return -fontMetrics.top / 2 - fontMetrics.bottom / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // Under UNSPECIFIED or AT_MOST the view asks for the full screen size, capped by the
        // parent's limit under AT_MOST.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = getResources().getDisplayMetrics().widthPixels;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getResources().getDisplayMetrics().heightPixels;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    public static interface FinishListener {
        void onFinished();
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }
}
