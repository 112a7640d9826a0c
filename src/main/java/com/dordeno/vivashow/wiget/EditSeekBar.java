/*
 * Draws a horizontal timeline seekbar whose progress, range start and range end (popStartTime,
 * popEndTime) are all values between 0 and max. The three inner classes are the playhead bitmap
 * (Thumb), the thin bar (ProgressTrack) and the start and end markers (RangeHandles). They read
 * and write the outer fields directly, so a change made by one part shows up in the others at the
 * next draw. onMeasure derives height from width, onSizeChanged lays out every part, and onDraw
 * draws the parts chosen by mode. onTouchEvent picks one Target on ACTION_DOWN, routes later moves
 * and the release to that part, and reports changes to the listener.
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

/**
 * @Des 视频编辑用seekbar
 */
public class EditSeekBar extends View {

    /**
     * Selects which parts onDraw paints and how far ACTION_DOWN hit-testing goes; PROGRESS ignores
     * touch entirely.
     */
    private Mode mode = Mode.PROGRESS_DRAG;
    public ProgressTrack progressTrack;
    public RangeHandles rangeHandles;
    public Thumb thumb;

    /**
     * Created with the looper of the constructing thread; setProgress posts its callback here.
     */
    private Handler handler = new Handler();
    /**
     * progress, popStartTime and popEndTime share the units of max and are mapped to pixels at
     * every draw.
     */
    private long progress = 3500L;
    private long popStartTime = 2000L;
    private long popEndTime = 5000L;
    private long max = 10 * 1000;
    private int width;
    /**
     * Smallest distance kept between popStartTime and popEndTime, enforced only while a handle is
     * dragged, not by the setters.
     */
    private int minGap = 200;
    private int height;
    private int index;

    private OnSeekBarChangeListener listener;

    /**
     * Which part the current gesture belongs to; NULL means no part, so moves and releases are
     * ignored.
     */
    public enum Target {
        PROGRESS,
        THUMB,
        START,
        END,
        NULL,
    }

    /**
     * PROGRESS draws track only; PROGRESS_DRAG adds the draggable thumb and a tappable track;
     * PROGRESS_DRAG_LIMIT draws the range bar and clamps thumb drags to it; PROGRESS_POP also
     * draws draggable handles.
     */
    public enum Mode {
        PROGRESS,
        PROGRESS_DRAG,
        PROGRESS_DRAG_LIMIT,
        PROGRESS_POP,
    }

    public EditSeekBar(Context context) {
        super(context);
        initView();
    }

    public EditSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditSeekBar(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        progressTrack = new ProgressTrack();
        rangeHandles = new RangeHandles();
        thumb = new Thumb();
    }

    /**
     * Positions are derived from max at draw time, so a redraw is enough and no relayout is
     * needed.
     */
    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    /**
     * Recomputes every part's geometry from width and height; Thumb also re-decodes its bitmaps
     * here.
     */
    private void layoutParts() {
        progressTrack.layoutTrack();
        rangeHandles.layoutHandles();
        thumb.layoutThumb();
    }

    public void setProgress(long progress) {
        setProgress(progress, false);
    }

    /**
     * The callback runs later on the handler's thread and reports this.progress as it is then, so
     * a newer setProgress call before it runs is what the listener sees; it is tagged THUMB and
     * fromUser false.
     */
    public void setProgress(final long progress, boolean needCallback) {
        this.progress = progress;
        postInvalidate();
        if (needCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgressChanged(EditSeekBar.this, Target.THUMB,
                                EditSeekBar.this.progress,
                                false);
                    }
                }
            });
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (mode) {
            case PROGRESS:
                progressTrack.drawProgress(canvas);
                break;
            case PROGRESS_DRAG:
                progressTrack.drawProgress(canvas);
                thumb.drawThumb(canvas);
                break;
            case PROGRESS_DRAG_LIMIT:
                progressTrack.drawBackground(canvas);
                rangeHandles.drawSelectedRange(canvas);
                thumb.drawThumb(canvas);
                break;
            case PROGRESS_POP:
                progressTrack.drawBackground(canvas);
                rangeHandles.drawHandles(canvas);
                thumb.drawThumb(canvas);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        // Height ignores the height spec and keeps a 720:122 ratio, e.g. width 1080 gives height
        // 183.
        height = (int) (width / 720f * 122f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout decodes bitmaps, so it only runs when the size really changes.
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            layoutParts();
        }
    }

    private static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && (!bitmap.isRecycled());
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    /**
     * Sizes are given on a 720-pixel-wide design; e.g. 30 at width 1080 becomes 45. Zero width
     * yields 0.
     */
    private static float scaleByWidth(float dp, float width) {
        if (width == 0) {
            return 0;
        }
        return dp / 720f * width;
    }

    /**
     * Returns a new ARGB_8888 bitmap of exactly width by height, cleared to transparent and filled
     * with the stretched source; the source is recycled, so callers must not use it afterwards.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0);
        Canvas canvas = new Canvas(bmp);
        Matrix matrix = new Matrix();
        float widthScale = 1f * width / bitmap.getWidth();
        float heightScale = 1f * height / bitmap.getHeight();
        matrix.postScale(widthScale, heightScale);
        canvas.drawBitmap(bitmap, matrix, paint);
        bitmap.recycle();
        return bmp;
    }

    /**
     * Decodes a drawable resource and stretches it to the requested pixel size, so the resource's
     * own size does not matter.
     */
    private static Bitmap decodeScaledBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDensity = 0;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opt);
        bitmap = scaleBitmap(bitmap, width, height);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here and on ACTION_DOWN below means this view gets no further events of
        // that gesture.
        if (mode == Mode.PROGRESS) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            // Hit priority is thumb, then track, then handles. PROGRESS_DRAG_LIMIT stops after the
            // thumb, and PROGRESS_DRAG stops after the track, so only PROGRESS_POP can grab a
            // handle.
            case MotionEvent.ACTION_DOWN:
                touchTarget = Target.NULL;
                touchTarget = thumb.hitTest(x, y);
                if (touchTarget != Target.NULL) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(EditSeekBar.this, touchTarget);
                    }
                    return true;
                }
                if (mode == Mode.PROGRESS_DRAG_LIMIT) {
                    return false;
                }
                touchTarget = progressTrack.getTouchedTrack(x, y);
                if (touchTarget != Target.NULL) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(EditSeekBar.this, touchTarget);
                    }
                    return true;
                }
                if (mode == Mode.PROGRESS_DRAG) {
                    return false;
                }
                touchTarget = rangeHandles.getTouchedHandle(x, y);
                if (touchTarget != Target.NULL) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(EditSeekBar.this, touchTarget);
                    }
                    return true;
                }
                return false;
            // Moves go only to the part chosen on ACTION_DOWN; a NULL target falls through with no
            // effect.
            case MotionEvent.ACTION_MOVE:
                switch (touchTarget) {
                    case THUMB:
                        thumb.onThumbTouch(event);
                        break;
                    case PROGRESS:
                        progressTrack.onTrackTouch(event);
                        break;
                    case START:
                    case END:
                        rangeHandles.onHandleTouch(event);
                        break;
                }
                break;
            // The part sees the release first, so listener callbacks about the final value come
            // before onStopTrackingTouch.
            case MotionEvent.ACTION_UP:
                switch (touchTarget) {
                    case THUMB:
                        thumb.onThumbTouch(event);
                        break;
                    case PROGRESS:
                        progressTrack.onTrackTouch(event);
                        break;
                    case START:
                    case END:
                        rangeHandles.onHandleTouch(event);
                        break;
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(EditSeekBar.this, touchTarget);
                }
                touchTarget = Target.NULL;
                break;
            // Cancel only drops the target; the listener gets no onStopTrackingTouch and the part
            // sees no release.
            case MotionEvent.ACTION_CANCEL:
                touchTarget = Target.NULL;
                break;
        }
        return true;
    }

    /**
     * Set on ACTION_DOWN and read on later events, including by RangeHandles.onHandleTouch to tell
     * start from end.
     */
    private Target touchTarget = Target.NULL;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach recycles the thumb bitmaps, so when the size is already known, re-attaching lays
        // out again to decode fresh ones.
        if (width != 0 && height != 0) {
            layoutParts();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only Thumb holds bitmaps; the other release methods do nothing.
        if (progressTrack != null) {
            progressTrack.release();
        }
        if (thumb != null) {
            thumb.release();
        }
        if (rangeHandles != null) {
            rangeHandles.release();
        }
        super.onDetachedFromWindow();
    }

    public interface OnSeekBarChangeListener {

        void onProgressChanged(EditSeekBar editSeekBar, Target target, long process,
                boolean fromUser);

        void onStartTrackingTouch(EditSeekBar editSeekBar, Target touchTarget);

        void onStopTrackingTouch(EditSeekBar editSeekBar, Target touchTarget);
    }

    /**
     * Playhead drawn from a normal bitmap, swapped for a larger one while it is being dragged.
     */
    public class Thumb {
        private Paint paint;
        private Matrix matrix;
        private Bitmap normalBitmap;
        private Bitmap bigBitmap;

        private float normalWidth;
        private float bigWidth;
        private float normalHeight;
        private float bigHeight;
        private boolean enlarged;
        private float lastX;
        private float leftPadding;
        private float top;
        private float bigTop;
        private final float zoom = 1.2f;

        public Thumb() {
            paint = new Paint();
            paint.setAntiAlias(true);
            matrix = new Matrix();
        }

        /**
         * Converts a pixel distance to progress over the usable width (width - leftPadding). E.g.
         * width 720, leftPadding 30, max 10000: 69 px gives 1000.
         */
        public long pixelsToProgress(float pixelOffset) {
            return (long) (pixelOffset / (width - leftPadding) * max);
        }

        /**
         * The track is inset by leftPadding/2 at each end, and x inside an inset clamps to 0 or
         * max. E.g. width 720, leftPadding 30: x 360 gives (360-15)/690*10000 = 5000.
         */
        public long xToProgress(float x) {
            return x <= (leftPadding / 2) ? 0
                    : x >= width - leftPadding / 2 ? max
                            : (int) ((x - leftPadding / 2) / (width - leftPadding) * max);
        }

        /**
         * Accepts x within one bitmap width either side of progress/max*width, and y across a
         * square below top. It records lastX so relative drags start from here, and it needs
         * layoutThumb to have decoded normalBitmap.
         */
        public Target hitTest(float x, float y) {
            float left = progress * 1f / max * width;
            if (x < left + normalBitmap.getWidth() && x > left - normalBitmap.getWidth()) {
                if (y > top && y < top + normalBitmap.getWidth()) {
                    lastX = x;
                    return Target.THUMB;
                }
            }
            return Target.NULL;
        }

        public void release() {
            recycleBitmap(normalBitmap);
            recycleBitmap(bigBitmap);
        }

        /**
         * Centers the bitmap on the same inset mapping xToProgress inverts. E.g. progress 5000 of
         * 10000, width 720, padding 30, normalWidth 54: left = 0.5*690 + 15 - 27 = 333.
         */
        public void drawThumb(Canvas canvas) {
            float left;
            if (isBitmapUsable(bigBitmap) && isBitmapUsable(normalBitmap)) {
                matrix.reset();
                if (enlarged) {
                    left = progress * 1f / max;
                    left = left * (width - leftPadding) + leftPadding / 2 - bigWidth / 2;
                    matrix.postTranslate(left, bigTop);
                    canvas.drawBitmap(bigBitmap, matrix, paint);
                } else {
                    left = progress * 1f / max;
                    left = left * (width - leftPadding) + leftPadding / 2 - normalWidth / 2;
                    matrix.postTranslate(left, top);
                    canvas.drawBitmap(normalBitmap, matrix, paint);
                }
            }
        }

        /**
         * At width 720 and height 122: normal 54, big 66, padding 30, top 68, bigTop 122 - 66 + 6
         * = 62. Old bitmaps are recycled first; if sizes round to 0 no new ones are made and
         * drawThumb skips drawing.
         */
        public void layoutThumb() {
            normalHeight = normalWidth = scaleByWidth(54, width);
            bigHeight = bigWidth = scaleByWidth(66, width);
            leftPadding = scaleByWidth(30, width);
            recycleBitmap(normalBitmap);
            recycleBitmap(bigBitmap);
            if ((int) normalWidth > 0 && (int) bigHeight > 0) {
                normalBitmap = decodeScaledBitmap(getResources(), R.drawable.lorlavia_edit_object_n,
                        (int) normalWidth, (int) normalHeight);
                bigBitmap = decodeScaledBitmap(getResources(), R.drawable.lorlavia_edit_object_big,
                        (int) bigHeight, (int) bigHeight);
            }
            top = height - normalHeight;
            bigTop = height - bigHeight + (bigWidth - normalHeight) / 2;
        }

        /**
         * The farther the finger is vertically from the thumb center, the finer the drag. Within
         * width/10 (72 px at width 720) the thumb jumps to x; within width/3 (240 px) it follows
         * half the horizontal motion, otherwise a fifth.
         */
        public void onThumbTouch(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    enlarged = true;
                    //越远离thumb，移动的速度越慢
                    float offset = Math.abs(y - (top + normalHeight / 2));
                    if (offset < width / 10) {
                        progress = xToProgress(x);
                    } else if (offset < width / 3) {
                        // Compound assignment casts back to long, dropping any fraction of the
                        // scaled step.
                        progress += pixelsToProgress(x - lastX) * 0.5f;
                    } else {
                        progress += pixelsToProgress(x - lastX) * 0.2f;
                    }
                    // Clamp to 0..max first, then in PROGRESS_DRAG_LIMIT to the selected range.
                    progress = progress < 0 ? 0 : progress;
                    progress = progress > max ? max : progress;

                    if (mode == Mode.PROGRESS_DRAG_LIMIT) {
                        progress = progress < popStartTime ? popStartTime : progress;
                        progress = progress > popEndTime ? popEndTime : progress;
                    }

                    if (listener != null) {
                        listener.onProgressChanged(EditSeekBar.this, Target.THUMB, progress, true);
                    }
                    // The next move measures its delta from this x.
                    lastX = x;
                    invalidate();
                    break;
                // Release only restores the normal bitmap; the value was already reported on the
                // last move.
                case MotionEvent.ACTION_UP:
                    enlarged = false;
                    invalidate();
                    break;
            }
        }
    }

    /**
     * Thin bar near the bottom: drawn full width with a filled progress part, or as an inset
     * background when the range is shown.
     */
    public class ProgressTrack {
        public float top;
        public float bottom;
        public float trackHeight;
        private Paint progressPaint;
        private Paint backgroundPaint;

        public ProgressTrack() {
            progressPaint = new Paint();
            progressPaint.setColor(0xFFFFD55A);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(0x33ffffff);
        }

        private boolean touched;

        /**
         * The hit band reaches two track heights above and below the bar. At width 720: top 92,
         * bottom 98, height 6, so y in (86, 110) hits. touched records that the press started in
         * the band.
         */
        public Target getTouchedTrack(float x, float y) {
            if (y < bottom + trackHeight * 2 && y > top - trackHeight * 2) {
                touched = true;
                return Target.PROGRESS;
            }
            touched = false;
            return Target.NULL;
        }

        /**
         * The filled part spans progress/max of the full width, without the thumb's inset.
         */
        public void drawProgress(Canvas canvas) {
            canvas.drawRect(0, top, width, bottom, backgroundPaint);
            canvas.drawRect(0, top, progress * 1f / max * width, bottom, progressPaint);
        }

        public void drawBackground(Canvas canvas) {
            canvas.drawRect(thumb.leftPadding / 2, top, width - thumb.leftPadding / 2, bottom, backgroundPaint);
        }

        /**
         * Bar sits 30 to 24 design units above the view bottom.
         */
        public void layoutTrack() {
            top = height - scaleByWidth(30, width);
            bottom = height - scaleByWidth(24, width);
            trackHeight = bottom - top;
        }

        /**
         * Leaving the band by more than two track heights during a move clears touched, so the
         * release then changes nothing. Otherwise the release sets progress to x/width*max, e.g. x
         * 180 of 720 with max 10000 gives 2500.
         */
        public void onTrackTouch(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    if (touched) {
                        progress = (int) ((x / width) * max);
                        if (listener != null) {
                            listener.onProgressChanged(EditSeekBar.this, Target.THUMB, progress,
                                    true);
                        }
                        postInvalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (y > bottom + trackHeight * 2 || y < top - trackHeight * 2) {
                        touched = false;
                        break;
                    }
                    break;
            }
        }

        public void release() {

        }
    }

    /**
     * Start and end markers, each with a shadow, joined by a green bar over the track.
     */
    public class RangeHandles {
        HandleShape startHandle;
        HandleShape endHandle;
        HandleShape startShadow;
        HandleShape endShadow;
        Paint linePaint;
        float top;
        float stemWidth;
        float handleHeight;
        float halfWidth;
        boolean pressed;

        public RangeHandles() {
            startHandle = new HandleShape();
            endHandle = new HandleShape();
            startShadow = new HandleShape();
            startShadow.setColor2(0x4D000000);
            endShadow = new HandleShape();
            endShadow.setColor2(0x4D000000);
            linePaint = new Paint();
            linePaint.setColor(0xFF02B96A);
        }

        /**
         * Each hit box spans halfWidth either side of time/max*width, between top - stemWidth and
         * top. Start is tested first, so overlapping boxes go to start.
         */
        public Target getTouchedHandle(float x, float y) {
            float left = popStartTime * 1f / max * width;
            if (x < left + halfWidth && x > left - halfWidth && y < top && y > top - stemWidth) {
                return Target.START;
            }
            left = popEndTime * 1f / max * width;
            if (x < left + halfWidth && x > left - halfWidth && y < top && y > top - stemWidth) {
                return Target.END;
            }
            return Target.NULL;
        }

        /**
         * Uses the same inset as Thumb (handleHeight and leftPadding are both 30 units), so
         * handles line up with the playhead. Shadows sit 2 px lower and are drawn under their
         * handle, and start is drawn last, so it is on top.
         */
        public void drawHandles(Canvas canvas) {
            float startPosition = popStartTime * 1f / max;
            startPosition = startPosition * (width - handleHeight) + handleHeight / 2;
            float endPosition = popEndTime * 1f / max;
            endPosition = endPosition * (width - handleHeight) + handleHeight / 2;
            startHandle.updatePosition(startPosition, top);
            endHandle.updatePosition(endPosition, top);
            startShadow.updatePosition(startPosition, top + 2);
            endShadow.updatePosition(endPosition, top + 2);
            endShadow.draw(canvas);
            endHandle.draw(canvas);
            startShadow.draw(canvas);
            startHandle.draw(canvas);
            canvas.drawRect(startPosition, progressTrack.top, endPosition, progressTrack.bottom,
                    linePaint);
        }

        /**
         * Same mapping as drawHandles, but only the bar between start and end.
         */
        public void drawSelectedRange(Canvas canvas) {
            float startPosition = popStartTime * 1f / max;
            startPosition = startPosition * (width - handleHeight) + handleHeight / 2;
            float endPosition = popEndTime * 1f / max;
            endPosition = endPosition * (width - handleHeight) + handleHeight / 2;
            canvas.drawRect(startPosition, progressTrack.top, endPosition,
                    progressTrack.bottom, linePaint);
        }

        /**
         * At width 720: handleW 20, handleH 48, top 80.5, halfWidth 40, stemWidth 68.
         */
        public void layoutHandles() {
            handleHeight = scaleByWidth(30, width);
            float handleW = scaleByWidth(20, width);
            float handleH = scaleByWidth(48, width);
            startHandle.setShape(handleW, handleH);
            endHandle.setShape(handleW, handleH);
            startShadow.setShape(handleW + 2, handleH + 2);
            endShadow.setShape(handleW + 2, handleH + 2);
            top = height - scaleByWidth(41.5f, width);
            halfWidth = handleW * 2;
            stemWidth = handleW + handleH;
        }

        /**
         * Only moves are handled. A dragged handle also moves progress to its own time, and the
         * listener gets the handle's value then a THUMB value. E.g. end 5000, minGap 200, dragging
         * start to 6000 gives start 4800.
         */
        public void onHandleTouch(MotionEvent event) {
            float x = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (touchTarget == Target.START) {
                        // keep at least minGap before the end handle
                        popStartTime = thumb.xToProgress(x);
                        if (popStartTime > popEndTime - minGap) {
                            popStartTime = popEndTime - minGap;
                        }
                        progress = popStartTime;
                        if (listener != null) {
                            listener.onProgressChanged(EditSeekBar.this, touchTarget, popStartTime,
                                    true);
                            listener.onProgressChanged(EditSeekBar.this, Target.THUMB, progress,
                                    true);
                        }
                    } else if (touchTarget == Target.END) {
                        // keep at least minGap after the start handle
                        popEndTime = thumb.xToProgress(x);
                        if (popEndTime < popStartTime + minGap) {
                            popEndTime = popStartTime + minGap;
                        }
                        progress = popEndTime;
                        if (listener != null) {
                            listener.onProgressChanged(EditSeekBar.this, touchTarget, popEndTime,
                                    true);
                            listener.onProgressChanged(EditSeekBar.this, Target.THUMB, progress,
                                    true);
                        }
                    }
                    postInvalidate();
                    break;
            }
        }

        public void release() {

        }
    }

    /**
     * A gesture already in progress keeps its target after a mode change.
     */
    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            postInvalidate();
        }
    }

    /**
     * Stored as given: neither minGap nor 0..max is enforced here.
     */
    public void setPopStartTime(long popStartTime) {
        this.popStartTime = popStartTime;
        postInvalidate();
    }

    public void setPopEndTime(long popEndTime) {
        this.popEndTime = popEndTime;
        postInvalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    public long getMax() {
        return max;
    }

    /**
     * Distance from the bar's bottom to the view's bottom, 24 design units, e.g. 24 at width 720;
     * before layout bottom is 0, so it returns height.
     */
    public float getBottomHeight() {
        if (progressTrack != null) {
            return height - progressTrack.bottom;
        }
        return 0;
    }
}
