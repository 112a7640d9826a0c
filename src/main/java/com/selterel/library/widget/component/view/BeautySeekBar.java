/*
 * Horizontal seek bar view that maps the touch x position to a progress value between 0 and max
 * and draws a rounded track with a circular thumb. The two inner drawers share the outer progress,
 * max and thumbWidth fields and read them on every draw, so any change followed by an invalidate
 * moves the thumb and the fill boundary together. Touch handling updates progress and reports
 * start, throttled change and stop events to the listener. setProgress instead posts a non-user
 * change callback through a Handler. The colors must be read from the attributes before
 * TrackDrawer is built, because its paints copy the colors once.
 */
package com.selterel.library.widget.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selterel.library.widget.R;

public class BeautySeekBar extends View {
    /**
     * Thumb diameter in pixels; half of it is kept free at each end so the circle stays inside the
     * view at 0 and at max.
     */
    public float thumbWidth;
    public TrackDrawer trackDrawer;
    public ThumbDrawer thumbDrawer;
    public ProgressListener listener;
    /**
     * Created with the Looper of the thread that builds the view, so the callbacks posted by
     * setProgress run on that thread.
     */
    public Handler handler = new Handler();

    public long max = 100;
    public long progress = 0;
    public int lineColor = 0xFF323145;
    public int progressColor = 0xFFFFFFFF;

    /**
     * Time of the last move callback; ACTION_DOWN resets it, so the first change callback of a
     * drag comes only after 60 ms have passed.
     */
    public long lastNotifyTime;
    /**
     * Field initializers run after super() and before the constructor bodies, so this is ready
     * when thumbWidth is computed.
     */
    public DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    public BeautySeekBar(Context context) {
        super(context);
        // The cast truncates the value: 15 dp at density 2.625 gives 39.375, which becomes 39 px.
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, displayMetrics);
        initAttributes(context, null);
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, displayMetrics);
        initAttributes(context, attrs);
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, displayMetrics);
        initAttributes(context, attrs);
    }

    /**
     * Distance the thumb center can travel: the full width minus one thumb diameter.
     */
    private float getProgressWidth() {
        return getWidth() - thumbWidth;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Paints are built inside TrackDrawer's constructor, which reads lineColor and progressColor
     * then, so it is made after the colors are read from the attributes.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        thumbDrawer = new ThumbDrawer();
        // attrs is null for the code-only constructor; then no attributes are found and getColor
        // falls back to the field defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BeautySeekBar);
        progressColor = array.getColor(R.styleable.BeautySeekBar_seek_bar_progress_color,
                progressColor);
        lineColor = array.getColor(R.styleable.BeautySeekBar_seek_bar_line_color,
                lineColor);
        array.recycle();
        trackDrawer = new TrackDrawer();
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
        // The track is drawn first so the thumb circle paints over the line.
        trackDrawer.drawTrack(canvas);
        thumbDrawer.drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastNotifyTime = System.currentTimeMillis();
                thumbDrawer.pressed = true;
                // Example: thumbWidth 30 and width 330 give a travel of 300, so x=165 maps to
                // (150/300)*100 = 50. At x=10 the result is -1.67, which truncates to -1 and is
                // clamped to 0.
                progress = (long) (((x - thumbWidth / 2.0f) / getProgressWidth()) * max);
                progress = progress < 0 ? 0 : progress;
                progress = progress > max ? max : progress;
                if (listener != null) {
                    listener.onStartTrackingTouch(BeautySeekBar.this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                progress = (long) (((x - thumbWidth / 2.0f) / getProgressWidth()) * max);
                progress = progress < 0 ? 0 : progress;
                progress = progress > max ? max : progress;
                long currentTime = System.currentTimeMillis();
                // Notify at most every 60 ms while dragging
                if (listener != null && currentTime - lastNotifyTime > 60) {
                    listener.onProgressChanged(BeautySeekBar.this, progress, true);
                    lastNotifyTime = currentTime;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both end tracking; the stop callback reports the last progress set
                // by DOWN or MOVE.
                thumbDrawer.pressed = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(BeautySeekBar.this, progress);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view as the receiver of the MOVE and UP
        // events that follow.
        return true;
    }

    public void setProgress(long progress) {
        setProgress(progress, false);
    }

    /**
     * The value is stored as given. postInvalidate allows calls from any thread, and passing
     * ignore=true suppresses the callback.
     */
    public void setProgress(long progress, boolean ignore) {
        this.progress = progress;
        postInvalidate();
        if (!ignore) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The field is read when the Runnable runs, so after several quick calls
                        // the callback reports the latest value.
                        listener.onProgressChanged(BeautySeekBar.this, BeautySeekBar.this.progress, false);
                    }
                }
            });
        }
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    public void setOnSeekBarChangeListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * fromUser is true only for drag moves in onTouchEvent and false for changes posted by
     * setProgress.
     */
    public interface ProgressListener {
        void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser);
        void onStartTrackingTouch(BeautySeekBar seekBar, long progress);
        void onStopTrackingTouch(BeautySeekBar seekBar, long progress);
    }

    /**
     * Inner class, so it reads the outer progress, max and thumbWidth; touch handling sets
     * pressed.
     */
    public class ThumbDrawer {
        public Paint paint;
        public boolean pressed;
        public final float SCALE = 1.2f;

        public ThumbDrawer() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFFFFFFF);
        }

        public void drawThumb(Canvas canvas) {
            // Example: progress 50, max 100 and travel 300 put the thumb at 150, so the center is
            // at 165, matching the touch example.
            float progressX = ((progress * 1.0f) / max) * getProgressWidth();
            canvas.drawCircle(progressX + thumbWidth / 2.0f, getHeight() / 2,
                    thumbWidth / 2.0f, paint);
        }

        /**
         * Called from onDetachedFromWindow; it holds nothing to free.
         */
        public void release() {
        }
    }

    public class TrackDrawer {
        public Paint unprogressPaint;
        public Paint progressPaint;

        public TrackDrawer() {
            // The stroke is 3 dp, truncated to whole pixels like thumbWidth; ROUND caps extend
            // each segment by half the stroke width past its ends.
            float lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    displayMetrics);
            unprogressPaint = new Paint();
            unprogressPaint.setColor(lineColor);
            unprogressPaint.setStrokeWidth(lineWidth);
            unprogressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint = new Paint();
            progressPaint.setColor(progressColor);
            progressPaint.setStrokeWidth(lineWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void drawTrack(Canvas canvas) {
            // The filled segment runs from the left inset to the thumb center.
            canvas.drawLine(thumbWidth / 2.0f, getHeight() / 2,
                    (((progress * 1.0f) / max) * getProgressWidth()) + thumbWidth / 2.0f,
                    getHeight() / 2, progressPaint);
            float progressX = ((progress * 1.0f) / max) * getProgressWidth();
            // The unfilled segment runs from the thumb center to the right inset, so the two
            // segments meet under the thumb.
            canvas.drawLine(progressX + thumbWidth / 2.0f,
                    getHeight() / 2, getWidth() - thumbWidth / 2.0f,
                    getHeight() / 2, unprogressPaint);
        }

        public void release() {

        }
    }
}
