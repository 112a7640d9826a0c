/*
 * Draws a horizontal seek bar: a flat track, a fill proportional to progress/max and, in
 * PROGRESS_DRAG mode, a bitmap thumb on top. ProgressPart and ThumbPart are inner classes that
 * read and write the outer view's width, height, progress, max and listener. On ACTION_DOWN,
 * onTouchEvent hit-tests the thumb first and then the bar, stores the winner in target, and routes
 * later MOVE and UP events to that part's handleTouch. All sizes are scaled from the view width
 * against a 720-unit reference. layoutParts must run once the size is known, because it loads the
 * thumb bitmaps that hit-testing and drawing need.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.base.R;

public class EditSeekBar2 extends View {

    /**
     * Measured view size in pixels, written by onMeasure and onSizeChanged; all geometry of both
     * parts is derived from it.
     */
    public int width, height;
    public SeekListener listener;
    public ProgressPart progressPart;
    public ThumbPart thumbPart;
    /**
     * In PROGRESS_DRAG the thumb is drawn and touches are handled; in PROGRESS only the bar is
     * drawn and onTouchEvent returns false.
     */
    public Mode mode = Mode.PROGRESS_DRAG;
    /**
     * Part chosen on ACTION_DOWN; MOVE and UP are routed by it, and it goes back to NULL on UP or
     * CANCEL.
     */
    public Target target = Target.NULL;
    public int index;
    /**
     * Bound to the looper of the constructing thread; setProgress posts its listener callback
     * through it.
     */
    public Handler handler = new Handler();
    /**
     * Every position divides by max, so it must be non-zero for drawn and hit-tested positions to
     * be finite.
     */
    public long max = 10000;

    /**
     * Distance from the bar's lower edge to the view bottom, e.g. height 100 and width 720 give
     * bottom 53 and a result of 47.
     */
    public float getBottomHeight() {
        if (progressPart != null) {
            return height - progressPart.bottom;
        }
        return 0;
    }

    public long getMax() {
        return max;
    }

    public enum Target {
        PROGRESS,
        THUMB,
        NULL
    }

    public enum Mode {
        PROGRESS,
        PROGRESS_DRAG
    }

    public interface SeekListener {
        void onProgressChanged(EditSeekBar2 seekBar2, Target target, long value, boolean fromUser);

        void onStartTrackingTouch(EditSeekBar2 seekBar, Target target, long value);

        void onStopTrackingTouch(EditSeekBar2 seekBar, Target target, long value);
    }

    /**
     * Both parts start with zero geometry and no bitmaps until layoutParts runs with a known size.
     */
    public final void initComponents() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        progressPart = new ProgressPart();
        thumbPart = new ThumbPart();
    }

    /**
     * Shared by both parts. Touch paths clamp it to 0..max, but setProgress stores its argument
     * unchanged.
     */
    public long progress = 3500;

    public EditSeekBar2(Context context) {
        super(context);
        initComponents();
    }

    public EditSeekBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponents();
    }

    public EditSeekBar2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (width != 0 && height != 0) {
            layoutParts();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (progressPart != null) {
            progressPart.release();
        }
        if (thumbPart != null) {
            thumbPart.recycleBitmaps();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode) {
            case PROGRESS_DRAG:
                progressPart.drawProgress(canvas);
                thumbPart.drawThumb(canvas);
                break;
            case PROGRESS:
                progressPart.drawProgress(canvas);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout reloads the thumb bitmaps, so it is skipped when the size has not changed.
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            layoutParts();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.PROGRESS) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                target = Target.NULL;
                // The thumb is tested first, so a touch where the thumb overlaps the bar goes to
                // the thumb.
                target = thumbPart.hitTestThumb(x, y);
                if (target != Target.NULL) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(this, target, progress);
                    }
                    return true;
                }
                // The bar zone is its height plus two bar heights above and below, with x ignored:
                // for top 47, bottom 53 and barHeight 6, y must lie in (35, 65).
                target = progressPart.hitTestProgress(x, y);
                if (target != Target.NULL) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(this, target, progress);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                switch (target) {
                    case THUMB:
                        thumbPart.handleTouch(event);
                        break;
                    case PROGRESS:
                        progressPart.handleTouch(event);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (target) {
                    case THUMB:
                        thumbPart.handleTouch(event);
                        break;
                    case PROGRESS:
                        progressPart.handleTouch(event);
                        break;
                }
                // Reports the progress after the part's handleTouch has updated it.
                if (listener != null) {
                    listener.onStopTrackingTouch(this, target, progress);
                }
                target = Target.NULL;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears target without calling onStopTrackingTouch, then falls through to
                // default.
                target = Target.NULL;
            default:
                break;
        }
        return true;
    }

    /**
     * Needs width and height set; it recomputes both parts and reloads the thumb bitmaps.
     */
    public final void layoutParts() {
        progressPart.layoutBar();
        thumbPart.layoutThumb();
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    /**
     * postInvalidate can be called from a thread other than the UI thread.
     */
    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            postInvalidate();
        }
    }

    public void setOnSeekBarChangeListener(SeekListener listener) {
        this.listener = listener;
    }

    public void setProgress(long progress) {
        setProgress(progress, false);
    }

    /**
     * With animation true the listener is not told. Otherwise the callback is posted, so it runs
     * after this returns and reads progress at that later time, reporting THUMB with fromUser
     * false.
     */
    public void setProgress(long progress, boolean animation) {
        this.progress = progress;
        postInvalidate();
        if (!animation) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgressChanged(EditSeekBar2.this, Target.THUMB, EditSeekBar2.this.progress, false);
                    }
                }
            });
        }
    }

    // holds the reference of the progress part of seekbar
    public class ProgressPart {

        /**
         * Vertical extent of the bar; barHeight is 6 units of a 720-wide reference, so 6 px at
         * width 720.
         */
        public float top, bottom, barHeight;
        /**
         * Set when a touch lands in the zone and cleared if the finger leaves it, so the UP tap
         * only applies while this is still set.
         */
        public boolean dragging;
        public Paint progressPaint;
        public Paint trackPaint;

        public ProgressPart() {
            progressPaint = new Paint();
            progressPaint.setColor(0xFF00B272);
            trackPaint = new Paint();
            trackPaint.setColor(0xFFE0E0E0);
        }

        public void release() {
        }

        public Target hitTestProgress(float x, float y) {
            if (y < bottom + barHeight * 2 && y > top - barHeight * 2) {
                dragging = true;
                return Target.PROGRESS;
            }
            dragging = false;
            return Target.NULL;
        }

        /**
         * The track spans the full width and the fill stops at the progress fraction: progress
         * 3500 of 10000 at width 720 fills to x = 252.
         */
        public void drawProgress(Canvas canvas) {
            canvas.drawRect(0, top, width, bottom, trackPaint);
            canvas.drawRect(0, top, (progress * 1.0f / max) * width, bottom, progressPaint);
        }

        /**
         * Centers the bar vertically; height / 2 is integer division, so height 101 centers at 50.
         */
        public void layoutBar() {
            barHeight = scaleDimen(6, width);
            top = height / 2 - barHeight / 2;
            bottom = height / 2 + barHeight / 2;
        }

        public void handleTouch(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // The tap maps across the full width, unlike the thumb, which uses an
                        // edge margin; the result is clamped to 0..max.
                        progress = Math.max(0, Math.min(max, (int) (x / width * max)));
                        if (listener != null) {
                            listener.onProgressChanged(EditSeekBar2.this, Target.THUMB, progress, true);
                        }
                        postInvalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the extended zone during a move cancels the tap for this gesture;
                    // coming back does not set dragging again.
                    if (y > bottom + barHeight * 2 || y < top - barHeight * 2) {
                        dragging = false;
                    }
                    break;
            }
        }
    }

    // holds the reference of the draggable thumb of seekbar
    public class ThumbPart {
        public final float scaleFactor = 1.2f;
        /**
         * Square thumb sizes of 54 and 66 units per 720 of width; the big size is drawn while
         * dragging.
         */
        public float normalWidth, normalHeight, bigWidth, bigHeight;
        public float normalY, bigY;

        public Bitmap normalBitmap, bigBitmap;
        public Paint paint;
        /**
         * X of the previous thumb event, the base for relative moves.
         */
        public float lastTouchX;
        public boolean dragging;
        public Matrix matrix;
        /**
         * 30 units per 720 of width; half of it at each end keeps the thumb's center inside the
         * view edges.
         */
        public float edgeMargin;

        public ThumbPart() {
            paint = new Paint();
            paint.setAntiAlias(true);
            matrix = new Matrix();
        }

        /**
         * Needs normalBitmap loaded. x must be within one thumb width of the full-width progress
         * position, e.g. pos 252 with a 54 px thumb accepts x in (198, 306). y must lie in
         * (normalY, normalY + thumb width), which is its full height since the bitmap is square.
         * lastTouchX is seeded for the first move.
         */
        public Target hitTestThumb(float x, float y) {
            float pos = progress * 1.0f / max * width;
            if (x < pos + normalBitmap.getWidth() && x > pos - normalBitmap.getWidth()) {
                if (y > normalY && y < normalY + normalBitmap.getWidth()) {
                    lastTouchX = x;
                    return Target.THUMB;
                }
            }
            return Target.NULL;
        }

        public void recycleBitmaps() {
            releaseBitmap(normalBitmap);
            releaseBitmap(bigBitmap);
        }

        /**
         * Skips drawing while either bitmap is missing or recycled, e.g. after detach.
         */
        public void drawThumb(Canvas canvas) {
            if (!isUsable(bigBitmap) || !isUsable(normalBitmap)) {
                return;
            }
            matrix.reset();
            if (dragging) {
                // Maps progress onto width − edgeMargin, offsets it by half the margin, then
                // centers the bitmap: width 720, margin 30 and 0.35 give a center of 256.5, so big
                // x = 223.5 and normal x = 229.5.
                float x = (progress * 1.0f / max) * (width - edgeMargin) + edgeMargin / 2f - bigWidth / 2;
                matrix.postTranslate(x, bigY);
                canvas.drawBitmap(bigBitmap, matrix, paint);
            } else {
                float x = (progress * 1.0f / max) * (width - edgeMargin) + edgeMargin / 2f - normalWidth / 2;
                matrix.postTranslate(x, normalY);
                canvas.drawBitmap(normalBitmap, matrix, paint);
            }
        }

        /**
         * Old bitmaps are recycled before new ones load. When the sizes round to 0, the recycled
         * references stay in place and drawThumb skips them.
         */
        public void layoutThumb() {
            normalWidth = normalHeight = scaleDimen(54, width);
            bigWidth = bigHeight = scaleDimen(66, width);
            edgeMargin = scaleDimen(30, width);
            releaseBitmap(normalBitmap);
            releaseBitmap(bigBitmap);
            if ((int) normalWidth > 0 && (int) bigHeight > 0) {
                normalBitmap = loadScaledBitmap(getResources(), R.drawable.lorlavia_edit_object_n, (int) normalWidth, (int) normalHeight);
                bigBitmap = loadScaledBitmap(getResources(), R.drawable.lorlavia_edit_object_big, (int) bigHeight, (int) bigHeight);
            }
            normalY = height / 2 - normalHeight / 2;
            bigY = height / 2 - bigHeight / 2;
        }

        /**
         * Converts a finger delta over the inner track to progress units, truncated toward zero:
         * dx 69 at width 720 is 69 / 690 × 10000 = 1000.
         */
        public long toProgressDelta(float dx) {
            float trackWidth = width - edgeMargin;
            float percentage = dx / trackWidth;
            return (long) (percentage * max);
        }

        /**
         * Inverse of drawThumb's mapping, clamped within half a margin of either edge: x 360 at
         * width 720 gives (360 − 15) / 690 × 10000 = 5000.
         */
        public long positionToProgress(float x) {
            if (x <= edgeMargin / 2) {
                return 0;
            }
            if (x >= width - edgeMargin / 2) {
                return max;
            }
            return (int) ((x - edgeMargin / 2) / (width - edgeMargin) * max);
        }

        public void handleTouch(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    // UP only shrinks the thumb back; progress was already set during the moves.
                    dragging = false;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    // The finger's vertical distance from the thumb center sets the precision.
                    // Within width/10 (integer division, 72 at width 720) the thumb jumps to the
                    // finger. Below width/3 (240) moves are relative at half speed, and beyond
                    // that at a fifth.
                    float progressLevel = Math.abs(y - (normalY + normalHeight / 2f));
                    if (progressLevel < width / 10) {
                        progress = positionToProgress(x);
                    } else if (progressLevel < width / 3) {
                        float dx = x - lastTouchX;
                        // The compound assignment casts the float result back to long, truncating
                        // it: dx 69 gives a delta of 1000, so progress grows by 500.
                        progress += 0.5f * toProgressDelta(dx);
                    } else {
                        float dx = x - lastTouchX;
                        progress += 0.2f * toProgressDelta(dx);
                    }
                    // Relative steps can overshoot, so the result is clamped to 0..max.
                    progress = progress >= 0 ? progress : 0;
                    progress = progress > max ? max : progress;
                    if (listener != null) {
                        listener.onProgressChanged(EditSeekBar2.this, Target.THUMB, progress, true);
                    }
                    // Updated after absolute jumps too, so the next relative step is measured from
                    // this event.
                    lastTouchX = x;
                    invalidate();
                    break;
            }
        }
    }

    /**
     * Scales a size given on a 720-wide reference to the real width: 54 at width 1080 gives 81.
     * Width 0 yields 0.
     */
    public static float scaleDimen(float percent, float width) {
        if (width == 0) {
            return 0;
        }
        return percent / 720 * width;
    }

    /**
     * Accepts null and already recycled bitmaps, so repeated release calls do nothing extra.
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * The decoded bitmap is recycled inside scaleBitmap, so only the scaled copy is returned.
     */
    public static Bitmap loadScaledBitmap(Resources res, int resId, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        Bitmap dstbmp = scaleBitmap(bitmap, dstWidth, dstHeight);
        return dstbmp;
    }

    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Draws src through a scale matrix onto a new bitmap cleared to transparent, e.g. 108 px to 54
     * px scales by 0.5. src is recycled, so callers must not use it afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap dstbmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        dstbmp.eraseColor(0);
        Canvas canvas = new Canvas(dstbmp);
        Matrix matrix = new Matrix();
        matrix.postScale(dstWidth * 1.0f / src.getWidth(), dstHeight * 1.0f / src.getHeight());
        canvas.drawBitmap(src, matrix, paint);
        src.recycle();
        return dstbmp;
    }

}
