/*
 * Shows a recording time string centered in the view, with a red dot to its left that can blink.
 * setText replaces the string and redraws. startBlink creates a repeating fade animation once and
 * restarts it when it is not already running. stopBlink cancels it and returns the dot to full
 * opacity.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.DensityUtils;

public class RecordTimeTextView extends View {

    public static final String TAG = "RecordTimeTextView";

    public Paint textPaint;
    public Paint dotPaint;

    public int textSize;
    public String text = "";
    public int textColor = Color.WHITE;

    public float textBaseline;
    public int dotGap;
    public int dotRadius;
    public ValueAnimator blinkAnimator;

    public RecordTimeTextView(Context context) {
        this(context, null);
    }

    public RecordTimeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = DensityUtils.sp2px(context, 13);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from the vertical center to the baseline, half of -(top + bottom), so the glyphs
        // sit centered on the middle line.
        textBaseline = -fontMetrics.top / 2 - fontMetrics.bottom / 2;

        dotGap = DensityUtils.dpToPx(ContextHolder.getContext(), 10);
        dotRadius = DensityUtils.dpToPx(ContextHolder.getContext(), 4);
        dotPaint = new Paint();
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void startBlink() {
        if (blinkAnimator == null) {
            // One 2000 ms cycle over 0 to 2 repeats forever. The first half fades the dot out and
            // the second half fades it back in.
            blinkAnimator = ValueAnimator.ofFloat(0, 2);
            blinkAnimator.setDuration(2000);
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (value < 1) {
                        // For example, a value of 0.25 gives alpha 191, and 1.5 gives 127 on the
                        // way back up.
                        dotPaint.setAlpha((int) ((1 - value) * 255));
                    } else {
                        dotPaint.setAlpha((int) ((value - 1) * 255));
                    }
                    invalidate();
                }
            });
            blinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Cancelling restores a fully opaque dot, so stopping never leaves it half
                    // faded.
                    dotPaint.setAlpha(255);
                    invalidate();
                }
            });
        }
        // Repeated calls while blinking do nothing, and the listeners are added only once.
        if (!blinkAnimator.isRunning()) {
            blinkAnimator.start();
        }
    }

    public void stopBlink() {
        if (blinkAnimator != null) {
            // Safe to call before startBlink; it does nothing then.
            blinkAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty or null text draws nothing at all, not even the dot.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Drawn centered horizontally, and nudged 4 px above the centered baseline.
        canvas.drawText(text, getWidth() / 2, getHeight() / 2 + textBaseline - 4, textPaint);
        float textWidth = textPaint.measureText(text);
        // The dot sits dotGap left of the text's left edge. With width 200 and text width 60, the
        // text starts at 70 and the dot center is at 70 - dotGap.
        canvas.drawCircle(getWidth() / 2 - textWidth / 2 - dotGap, getHeight() / 2, dotRadius ,dotPaint);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

}
