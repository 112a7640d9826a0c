/*
 * Horizontal seek bar drawn directly on a canvas: a round-capped track split at the thumb into a
 * coloured progress part and a translucent remainder, plus a white circular thumb. Touch down and
 * move map the x coordinate to a progress clamped to 0..max. Half a thumb width is reserved at
 * each end, so the thumb centre runs from thumbWidth/2 to width - thumbWidth/2. The listener hears
 * start, throttled changes during a drag, and stop, while setProgress reports its change later
 * through a Handler. The inner drawers read the outer view's progress, max, width and thumbWidth
 * directly.
 */
package com.selterel.garvotia.module.tool.camera2.widget;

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
     * Thumb diameter in pixels, and the total horizontal space kept free for the thumb, half at
     * each end of the track.
     */
    public float thumbWidth;

    /**
     * Bound to the looper of the thread that constructs the view; used to deliver non-user
     * progress callbacks after setProgress returns.
     */
    public Handler handler = new Handler();

    public TrackDrawer trackDrawer;
    public ThumbDrawer thumbDrawer;

    public DisplayMetrics displayMetrics;

    /**
     * Touch input clamps progress to 0..max, but setProgress and setMax store their values as
     * given.
     */
    public long max = 100;
    public long progress = 0;

    public SeekBarChangeListener changeListener;

    /**
     * 毫秒
     */
    public long lastChangeTime;

    public BeautySeekBar(Context context) {
        super(context);
        displayMetrics = getResources().getDisplayMetrics();
        // The int cast drops the fraction, so 15dp at density 2.75 gives 41 pixels rather than
        // 41.25.
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        init();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        displayMetrics = getResources().getDisplayMetrics();
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        init();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        displayMetrics = getResources().getDisplayMetrics();
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        init();
    }

    /**
     * Creates the drawers that onDraw uses, so every constructor must call it before the first
     * draw.
     */
    public final void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        trackDrawer = new TrackDrawer();
        thumbDrawer = new ThumbDrawer();
    }

    /**
     * Travel available to the thumb: for example width 300 and thumbWidth 41 give 259 pixels.
     */
    private float getProgressWidth() {
        return getWidth() - thumbWidth;
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    @Override
    public void onDetachedFromWindow() {
        if (trackDrawer != null) {
            trackDrawer.release();
        }
        if (thumbDrawer != null) {
            thumbDrawer.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Track first, then thumb, so the circle paints over the split point of the two line
        // segments.
        trackDrawer.drawTrack(canvas);
        thumbDrawer.drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Starting the throttle clock here means the first move callback fires only once
                // 40 ms have passed since the touch down.
                lastChangeTime = System.currentTimeMillis();
                thumbDrawer.dragging = true;
                // Turns touch x into a thumb-centre fraction: with width 300, thumbWidth 41 and
                // max 100, x = 150 gives (150 - 20.5) / 259 = 0.5, so progress is 50; an x below
                // 20.5 gives a negative value that is clamped to 0.
                float scale = (x - thumbWidth / 2) / getProgressWidth();
                progress = (long) (max * scale);
                progress = progress >= 0 ? progress : 0;
                progress = progress <= max ? progress : max;
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this, progress);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float scale = (x - thumbWidth / 2) / getProgressWidth();
                progress = (long) (max * scale);
                progress = progress >= 0 ? progress : 0;
                progress = progress <= max ? progress : max;
                long now = System.currentTimeMillis();
                // Change callbacks during a drag come at most once per 40 ms, so the final
                // position may go unreported here; onStopTrackingTouch carries the last progress.
                if (changeListener != null && now - lastChangeTime > 40) {
                    changeListener.onProgressChanged(this, progress, true);
                    lastChangeTime = now;
                }
                // Redraws on every move, whether or not the callback was throttled.
                invalidate();
                break;
            }
            // UP and CANCEL both end the drag without reading the event's x, so progress stays at
            // its last down or move value.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                thumbDrawer.dragging = false;
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this, progress);
                }
                invalidate();
                break;
            }
        }
        // Consumes every event, so move and up events keep arriving after the down.
        return true;
    }

    public void setMax(long max) {
        this.max = max;
        // postInvalidate lets this setter be called from any thread.
        postInvalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        changeListener = listener;
    }

    public void setProgress(long progress) {
        setProgress(progress, false);
    }

    public void setProgress(long progress, boolean fromUser) {
        this.progress = progress;
        postInvalidate();
        // Only non-user changes send a callback from here. Because it is posted, it reads progress
        // when it runs, so two quick calls can report the later value twice.
        if (!fromUser) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (changeListener != null) {
                        changeListener.onProgressChanged(BeautySeekBar.this, BeautySeekBar.this.progress, false);
                    }
                }
            });
        }
    }

    /**
     * Inner class so it can read progress, max and the view size; both paints are 3dp wide with
     * round caps.
     */
    public class TrackDrawer {

        public Paint backgroundPaint;
        public Paint progressPaint;

        public TrackDrawer() {
            float lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(0x4DFFFFFF);
            backgroundPaint.setStrokeWidth(lineWidth);
            backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint = new Paint();
            progressPaint.setColor(0xFF00B272);
            progressPaint.setStrokeWidth(lineWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void drawTrack(Canvas canvas) {
            // The progress part runs from the left thumb centre to the current thumb centre;
            // progress 50 of 100 on 259 pixels of travel ends at 129.5 + 20.5 = 150.
            canvas.drawLine(thumbWidth / 2, getHeight() / 2,
                    progress * 1.0f / max * getProgressWidth() + thumbWidth / 2, getHeight() / 2, progressPaint);
            // The remainder starts where the progress part ends and reaches the right thumb
            // centre.
            canvas.drawLine(progress * 1.0f / max * getProgressWidth() + thumbWidth / 2, getHeight() / 2,
                    getWidth() - thumbWidth / 2, getHeight() / 2, backgroundPaint);
        }

        public void release() {

        }

    }

    /**
     * Draws the thumb as an anti-aliased white filled circle, thumbWidth across, centred
     * vertically.
     */
    public class ThumbDrawer {

        public Paint thumbPaint;
        public boolean dragging;

        public final float scale = 1.2f;

        public ThumbDrawer() {
            thumbPaint = new Paint();
            thumbPaint.setAntiAlias(true);
            thumbPaint.setColor(0xFFFFFFFF);
        }

        public void drawThumb(Canvas canvas) {
            // Same offset formula as the track split, so the circle is centred on it.
            float progressX = progress * 1.0f / max * getProgressWidth();
            canvas.drawCircle(thumbWidth / 2 + progressX, getHeight() / 2, thumbWidth / 2, thumbPaint);
        }

        public void release() {

        }

    }

    /**
     * fromUser is true for drag moves and false for callbacks posted by setProgress; start and
     * stop come only from touch.
     */
    public interface SeekBarChangeListener {
        void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser);
        void onStartTrackingTouch(BeautySeekBar seekBar, long progress);
        void onStopTrackingTouch(BeautySeekBar seekBar, long progress);
    }

}
