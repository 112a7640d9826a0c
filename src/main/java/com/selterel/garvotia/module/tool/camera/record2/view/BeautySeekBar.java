/*
 * Horizontal slider whose value runs from 0 to max. The inner classes Track and Thumb draw from
 * the outer view's progress, max, width and thumbSize, and they place the thumb centre at progress
 * / max across the width minus one thumb. At 0 and at max the circle therefore touches the view
 * edges. onTouchEvent turns the finger's x into a clamped progress and reports start, throttled
 * changes and stop to the ProgressListener. setProgress sets the value from code and reports it
 * later through the Handler.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class BeautySeekBar extends View {
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the view;
     * setProgress uses it to deliver callbacks on that thread.
     */
    private Handler handler = new Handler();

    public interface ProgressListener {
        void onStopTrackingTouch(BeautySeekBar seekBar, long progress);

        void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser);

        void onStartTrackingTouch(BeautySeekBar seekBar, long progress);
    }

    private Track track;
    private Thumb thumb;
    private long max = 100;
    private long progress = 0;
    private float thumbSize;
    private ProgressListener listener;
    /**
     * Field initialisers run right after the super constructor, so this is ready before init()
     * creates the Track, whose constructor reads it.
     */
    private DisplayMetrics metrics = getResources().getDisplayMetrics();

    public BeautySeekBar(Context context) {
        super(context);
        init();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Travel for the thumb centre: half a thumb is reserved at each end.
     */
    private float getProgressWidth() {
        return getWidth() - thumbSize;
    }

    private void init() {
        this.thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, metrics);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        track = new Track();
        thumb = new Thumb();
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (track != null) {
            track.release();
        }
        if (thumb != null) {
            thumb.release();
        }
        super.onDetachedFromWindow();
    }

    public class Track {
        private Paint backgroundPaint;
        private Paint progressPaint;

        public Track() {
            int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    3, metrics);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(0x4dffffff);
            backgroundPaint.setStrokeWidth(lineWidth);
            backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

            progressPaint = new Paint();
            progressPaint.setColor(0xff00b272);
            progressPaint.setStrokeWidth(lineWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        /**
         * Draws the coloured segment from the left end to the thumb centre, then the faint one
         * from there to the right end, both at mid-height. E.g. width 300, thumbSize 45 and
         * progress 50 of 100 split the line at 255 * 0.5 + 22.5 = 150.
         */
        public void draw(Canvas canvas) {
            // 前景色的线
            canvas.drawLine(thumbSize / 2,
                    getHeight() / 2,
                    1.0f * getProgress() / getMax() * getProgressWidth() + thumbSize / 2,
                    getHeight() / 2,
                    progressPaint);
            canvas.drawLine(1.0f * getProgress() / getMax() * getProgressWidth() + thumbSize / 2,
                    getHeight() / 2,
                    getWidth() - thumbSize / 2,
                    getHeight() / 2,
                    backgroundPaint);
        }

        public void release() {
        }
    }

    public class Thumb {
        private Paint paint;
        private final float pressScale = 1.2f;
        private boolean pressed;

        public Thumb() {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setColor(0xffffffff);
        }

        public void draw(Canvas canvas) {
            canvas.drawCircle(1.0f * getProgress() / getMax() * getProgressWidth() + thumbSize / 2,
                    getHeight() / 2,
                    thumbSize / 2,
                    paint);
        }

        public void release() {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.draw(canvas);
        thumb.draw(canvas);
    }

    private long lastMoveTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMoveTime = System.currentTimeMillis();
                thumb.pressed = true;
                // Inverse of the drawing formula: with width 300 and thumbSize 45, x = 100 gives
                // (100 - 22.5) / 255 * 100 = 30.4, truncated to 30; the next two lines clamp
                // touches past either end to 0 or max.
                progress = (long) ((x - thumbSize / 2) / getProgressWidth() * getMax());
                progress = progress < 0 ? 0 : progress;
                progress = progress <= getMax() ? progress : getMax();
                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                progress = (long) ((x - thumbSize / 2) / getProgressWidth() * getMax());

                progress = progress < 0 ? 0 : progress;
                progress = progress <= getMax() ? progress : getMax();
                long thisMoveTime = System.currentTimeMillis();
                // Change callbacks come at most once per 40 ms since the last report or the touch
                // down, but the view redraws on every move.
                if (listener != null && thisMoveTime - lastMoveTime > 40) {
                    listener.onProgressChanged(this, progress, true);
                    lastMoveTime = thisMoveTime;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture ends like a lift, so it also reports a stop with the last
            // progress.
            case MotionEvent.ACTION_UP:
                thumb.pressed = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                invalidate();
                break;
        }
        // Returning true for every event, the down included, keeps this view receiving the rest of
        // the gesture.
        return true;
    }


    public void setOnSeekBarChangeListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setMax(long max) {
        this.max = max;
        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }

    public void setProgress(long progress) {
        setProgress(progress, false);
    }

    /**
     * Stores the value without clamping. A fromUser call reports nothing; otherwise the report
     * runs on the handler's thread and reads the field when it runs, so quick successive calls can
     * each report the latest value.
     */
    public void setProgress(long progress, boolean fromUser) {
        this.progress = progress;
        postInvalidate();
        if (!fromUser) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgressChanged(BeautySeekBar.this, BeautySeekBar.this.progress, false);
                    }
                }
            });
        }

    }
}
