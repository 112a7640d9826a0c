/*
 * A rounded text button with four states: a download prompt, a percentage while downloading, a
 * short transition, and a final label from a string resource. setMode and setProgress set the
 * state and text, onMeasure builds the rounded clip that onDraw uses, and onTouchEvent sets a
 * pressed flag that onDraw turns into a dark overlay in DOWNLOAD and NEXT. The transition runs a
 * 300 ms animator whose fraction picks the text in onDraw and which switches to NEXT when it ends.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selterel.garvotia.module.tool.music.R;

public class DownloadTextView extends AppCompatTextView {
    public RectF bounds = new RectF();
    public Path clipPath = new Path();
    public Mode mode = Mode.DOWNLOADING;

    public enum Mode {
        DOWNLOAD,
        DOWNLOADING,
        DOWNLOADING_TO_NEXT,
        NEXT
    }

    public Paint bgPaint;
    /**
     * Initial progress, shown as "48%" once a constructor has run initPaint.
     */
    public int progress = 48;
    public boolean pressed;

    /**
     * Animator value from 0 to 1 during DOWNLOADING_TO_NEXT, read by onDraw to pick the text.
     */
    public float animFraction = 0f;

    public DownloadTextView(Context context) {
        super(context);
        initPaint();
    }

    public DownloadTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DownloadTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Called from every constructor after super, so text is set before the first layout; with the
     * default mode this ends in setProgress writing the percentage text.
     */
    public final void initPaint() {
        bgPaint = new Paint();
        bgPaint.setColor(0x66000000);

        setMode(mode);
        setProgress(progress);
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Clipping to the rounded path keeps overlay and text inside rounded corners, so even the
        // plain drawRect in NEXT appears rounded.
        canvas.clipPath(clipPath);

        switch (mode) {
            case NEXT:
                if (pressed) {
                    canvas.drawRect(bounds, bgPaint);
                }
                super.onDraw(canvas);
                break;
            case DOWNLOAD:
                if (pressed) {
                    canvas.drawRoundRect(bounds, 10, 10, bgPaint);
                }
                super.onDraw(canvas);
                break;
            case DOWNLOADING:
                super.onDraw(canvas);
                break;
            case DOWNLOADING_TO_NEXT:
                // The first half of the transition shows "100%", the second half the resource
                // label; the equality checks keep the text from being set again on every frame.
                if (animFraction < 0.5f) {
                    if (!getText().equals("100%")) {
                        setText("100%");
                    }
                } else {
                    if (!getText().equals("Next")) {
                        setText(getResources().getString(R.string.str_music_select_use));
                    }
                }
                super.onDraw(canvas);
                break;
            default:
                break;
        }

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getMeasuredWidth();
        bounds.bottom = getMeasuredHeight();

        clipPath.reset();
        // The radius of 10 px matches the overlay drawn in DOWNLOAD; rebuilding on each measure
        // makes the clip follow size changes.
        clipPath.addRoundRect(bounds, 10, 10, Path.Direction.CCW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only tracks the pressed look; the event still goes to super, so normal click handling
        // runs.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    public void setMode(Mode mode) {
        this.mode = mode;

        switch (mode) {
            case NEXT:
                setText(getResources().getString(R.string.str_music_select_use));
                break;
            case DOWNLOAD:
                setText("DOWNLOAD");
                break;
            case DOWNLOADING:
                // setProgress finds the mode already DOWNLOADING, so it does not call setMode
                // again and the two methods do not recurse.
                setProgress(progress);
                break;
            case DOWNLOADING_TO_NEXT:
                // A new animator is started each time this mode is set; each update stores the
                // fraction and redraws.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.0f);
                valueAnimator.setDuration(300);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animFraction = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Ending the animation moves to NEXT, which replaces the text with the
                        // resource label.
                        setMode(Mode.NEXT);
                    }
                });

                valueAnimator.start();
                break;
            default:
        }
    }

    public void setProgress(int progress) {
        // Setting progress from any other mode switches to DOWNLOADING first, so the DOWNLOAD or
        // NEXT look is replaced by the percentage.
        if (mode != Mode.DOWNLOADING) {
            setMode(Mode.DOWNLOADING);
        }
        this.progress = progress;
        setText(progress + "%");
    }
}
