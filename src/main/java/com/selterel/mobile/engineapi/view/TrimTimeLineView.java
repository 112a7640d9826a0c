/*
 * Draws a horizontal timeline with a playhead, optional highlighted spans and, in Time mode, two
 * trim handles that dim everything outside the selected range, and lets the user drag these parts.
 * Every position is an integer progress value from 0 to max, mapped linearly onto the width left
 * after padding. A touch down picks a target through the active mode's hitTest. Later move and up
 * events go to that target's onDrag, which writes the shared progress fields, notifies the
 * listener and redraws. Handle geometry and the handle bitmap are built in the first onDraw while
 * needsLayout is true, and the bitmap is freed on detach.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.selterel.mobile.engineapi.R;

public class TrimTimeLineView extends View {

    /**
     * Chooses what onDraw paints and which hitTest runs on touch down: Progress shows only the
     * playhead, while Time paints the trim handles and then the playhead on top of them.
     */
    public Mode mode = Mode.Progress;
    public ProgressHandle progressHandle;
    public TrimHandles trimHandles;

    public enum Mode {
        Progress, Time
    }

    public enum Target {
        Progress, Left, Right, Center, NULL
    }

    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture, so both onDrag methods and the
     * listener calls know which part is moving; up and cancel reset it to NULL.
     */
    public Target touchTarget = Target.NULL;
    public Handler handler = new Handler();

    /**
     * Every mapping between progress and pixels divides by max, and progress, startProgress,
     * endProgress, minInterval and green parts all use the same units.
     */
    public int max = 30 * 1000;
    public int progress = 3500;
    public int startProgress = 5000;
    public int endProgress = 20000;
    /**
     * Smallest gap kept between startProgress and endProgress when a single handle is dragged; a
     * Center drag moves both ends by the same pixel offset and does not apply this check.
     */
    public int minInterval = 1000;

    /**
     * Stays true until the first onDraw builds handle geometry, and becomes true again only on
     * detach.
     */
    public boolean needsLayout = true;

    /**
     * Every callback from this class passes manually as true; done is false while the finger moves
     * and true on the final ACTION_UP.
     */
    public interface TrimListener {
        void onProgressChanged(TrimTimeLineView view, Target target, int progress, boolean manually);

        void onStartChanged(TrimTimeLineView view, Target target, int startProgress, boolean manually, boolean done);

        void onEndChanged(TrimTimeLineView view, Target target, int endProgress, boolean manually, boolean done);

        void onRangeChanged(TrimTimeLineView view, Target target, int start, int end, boolean manually, boolean done);

        void onTargetPressed(TrimTimeLineView view, Target target);

        void onTouchReleased(TrimTimeLineView view, Target lastTarget);
    }

    public TrimListener listener;

    /**
     * A span in progress units, painted as a translucent rect over the full view height beneath
     * the handles.
     */
    public static class GreenPart {
        public int start;
        public int end;
    }

    public GreenPart[] greenParts;

    public Paint greenPaint;

    public TrimTimeLineView(Context context) {
        super(context);

        initView();
    }

    public TrimTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrimTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this. It creates the handle helpers and the span paint but no
     * geometry, because sizes are not known yet and layoutHandles builds them later.
     */
    public final void initView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);


        progressHandle = new ProgressHandle();

        trimHandles = new TrimHandles();

        greenPaint = new Paint();
        greenPaint.setColor(0x9900B272);
    }

    // Scales a size designed for a 720 wide layout to the given width.
    public static float scaleFromReference(float value, float dstWidth) {
        if (dstWidth == 0)
            return 0;

        float refWidth = 720f;

        // With a width of 1080, a reference size of 64 becomes 64 / 720 * 1080 = 96 pixels.
        return value / refWidth * dstWidth;
    }

    /**
     * Draws src through a scale matrix into a new ARGB_8888 bitmap of exactly the requested size,
     * then recycles src, so the caller must not use src afterwards; Bitmap.createBitmap throws if
     * either size is zero or negative.
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        output.eraseColor(0x00000000);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.postScale(1f * dstWidth / src.getWidth(), 1f * dstHeight / src.getHeight());
        canvas.drawBitmap(src, matrix, paint);

        src.recycle();

        return output;
    }

    public static Bitmap loadResourceBitmap(Resources res, int resId, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        Bitmap source = BitmapFactory.decodeResource(res, resId, options);
        return scaleBitmap(source, dstWidth, dstHeight);
    }

    public static boolean isBitmapAlive(Bitmap bitmap) {
        return !(bitmap == null || bitmap.isRecycled());
    }

    /**
     * Accepts null or an already recycled bitmap, so layout can call it before the first load and
     * detach can call it more than once.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Handle bitmaps are freed on detach. needsLayout is set again, so the next draw after
        // the view is attached again reloads them.
        needsLayout = true;
        if (progressHandle != null)
            progressHandle.recycle();

        if (trimHandles != null)
            trimHandles.recycle();

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (needsLayout) {

            layoutHandles();
        }

        // Spans are painted before the handles so the handles stay visible. With max 30000, width
        // 1000 and 20 px padding on each side, a start of 7500 gives 0.25 * 960 + 20 = 260.
        if (greenParts != null) {
            for (GreenPart part : greenParts) {
                float startX = 1f * part.start / max * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
                float endX = 1f * part.end / max * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();

                canvas.drawRect(startX, 0, endX, getHeight(), greenPaint);
            }

        }

        switch (mode) {
            case Progress: {
                progressHandle.drawProgress(canvas);
                break;
            }
            case Time: {
                trimHandles.drawHandles(canvas);
                progressHandle.drawProgress(canvas);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            // The gesture is claimed by returning true only when hitTest finds a target; a miss
            // falls through to return false, and the view then gets no further events from that
            // gesture. In Progress mode hitTest always returns Progress, so every touch down is
            // claimed.
            case MotionEvent.ACTION_DOWN: {
                touchTarget = Target.NULL;
                switch (mode) {
                    case Progress: {
                        touchTarget = progressHandle.hitTest(x, y);
                        if (touchTarget != Target.NULL) {
                            if (listener != null) {
                                listener.onTargetPressed(this, touchTarget);
                            }
                            return true;
                        }

                        break;
                    }
                    case Time: {
                        touchTarget = trimHandles.hitTest(x, y);
                        if (touchTarget != Target.NULL) {
                            if (listener != null) {
                                listener.onTargetPressed(this, touchTarget);
                            }
                            return true;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            // Moves are routed by the target chosen on down; a NULL target changes nothing but
            // still consumes the event.
            case MotionEvent.ACTION_MOVE: {
                switch (touchTarget) {
                    case Progress: {
                        progressHandle.onDrag(event);
                        break;
                    }
                    case Left:
                    case Right:
                    case Center: {
                        trimHandles.onDrag(event);
                        break;
                    }
                }
                return true;
            }
            // The release position is applied through onDrag, which reports done as true for the
            // trim handles, before onTouchReleased receives the target that was active.
            case MotionEvent.ACTION_UP: {
                switch (touchTarget) {
                    case Progress: {
                        progressHandle.onDrag(event);
                        break;
                    }
                    case Left:
                    case Right:
                    case Center: {
                        trimHandles.onDrag(event);
                        break;
                    }
                }
                if (listener != null) {
                    listener.onTouchReleased(this, touchTarget);
                }
                touchTarget = Target.NULL;
                return true;
            }
            // Cancel clears the target without a final onDrag or onTouchReleased, so the listener
            // gets no done call for that gesture.
            case MotionEvent.ACTION_CANCEL: {
                touchTarget = Target.NULL;
                return true;
            }

            default:
                return true;
        }

        return false;
    }

    /**
     * Must run after the view has a size, since both layouts read getWidth and getHeight.
     */
    public final void layoutHandles() {
        progressHandle.layout();
        trimHandles.layout();

        // Layout runs on the first draw after the view is created or attached again. A later size
        // change keeps the old rects, bitmap and thickness, because only a detach sets the flag back
        // to true.
        needsLayout = false;
    }

    public long getMax() {
        return max;
    }

    /**
     * Playhead: a bar 1.5 dp wide centred on the pixel position of progress and spanning the full
     * view height.
     */
    public class ProgressHandle {

        public Paint paint;
        public RectF progressRect;
        public float thickness;
        public boolean pressed;

        public ProgressHandle() {
            paint = new Paint();
            paint.setColor(0xFFFFD55A);
        }


        /**
         * Move and up are handled the same way: the touch x is turned into a clamped progress
         * value, stored, reported and redrawn. Other actions are ignored.
         */
        public void onDrag(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_MOVE: {
                    int prog = positionToProgress(x);
                    progress = prog;
                    if (listener != null) {
                        listener.onProgressChanged(TrimTimeLineView.this, touchTarget, progress, true);
                    }
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int prog = positionToProgress(x);
                    progress = prog;
                    if (listener != null) {
                        listener.onProgressChanged(TrimTimeLineView.this, touchTarget, progress, true);
                    }
                    invalidate();
                    break;
                }
            }
        }

        /**
         * Only the vertical extent is set here; drawProgress recomputes left and right on every
         * draw from the current progress.
         */
        public void layout() {
            thickness = DensityUtils.dpToPx(getContext(), 1.5f);

            progressRect = new RectF();
            progressRect.top = 0;
            progressRect.bottom = getHeight();
        }

        public void drawProgress(Canvas canvas) {
            float centerX = 1f * progress / max * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
            progressRect.left = centerX - thickness / 2;
            progressRect.right = centerX + thickness / 2;

            canvas.drawRect(progressRect, paint);
        }

        /**
         * Inverse of the draw mapping, truncated toward zero and clamped to 0 to max. With width
         * 1000, 20 px padding on each side and max 30000, x = 500 gives 480 / 960 = 0.5, so the
         * result is 15000. An x left of the padding gives a negative value, which becomes 0.
         */
        public int positionToProgress(float x) {
            float percent = (x - getPaddingLeft()) /
                    (getWidth() - getPaddingLeft() - getPaddingRight());
            int prog = (int) (max * percent);
            if (prog < 0) {
                prog = 0;
            } else if (prog > max) {
                prog = max;
            }
            return prog;
        }

        /**
         * Ignores the coordinates, so in Progress mode any touch on the view grabs the playhead.
         */
        public Target hitTest(float x, float y) {
            return Target.Progress;
        }

        /**
         * The playhead uses no bitmap, so there is nothing to free.
         */
        public void recycle() {
        }
    }

    /**
     * Start and end markers, each a thin framed bar with the handle bitmap centred on it. The
     * areas left of start and right of end are dimmed.
     */
    public class TrimHandles {

        public Bitmap bitmap;
        public Paint handlePaint;
        public Paint dimPaint;
        public Paint framePaint;

        public float handleWidth;
        public float handleHeight;
        public float handleThickness;
        public RectF leftTrackRect;
        public RectF rightTrackRect;
        public RectF leftHandleRect;
        public RectF rightHandleRect;
        public Matrix leftMatrix;
        public Matrix rightMatrix;

        /**
         * Pixel distances from the touch point to the start and end centres, recorded by hitTest
         * for a Center hit. onDrag adds them to the finger x so the range keeps its position
         * relative to the finger.
         */
        public float startDragOffset;
        public float endDragOffset;

        public TrimHandles() {

            handlePaint = new Paint();
            handlePaint.setAntiAlias(true);
            dimPaint = new Paint();
            dimPaint.setColor(0x99000000);

            leftMatrix = new Matrix();
            rightMatrix = new Matrix();

            framePaint = new Paint();
            framePaint.setColor(0xFF00CC75);
        }

        /**
         * The handle is square, 64 units at the 720 reference width. The previous bitmap is
         * recycled before it is replaced, so repeated layouts do not keep old bitmaps alive.
         */
        public void layout() {
            handleWidth = scaleFromReference(64, getWidth());
            handleHeight = handleWidth;
            handleThickness = DensityUtils.dpToPx(getContext(), 1.5f);

            recycleBitmap(bitmap);
            bitmap = loadResourceBitmap(getResources(), R.drawable.vid_sticker_trimbar, (int) handleWidth, (int) handleHeight);

            // Each track rect keeps its outer edge and vertical extent from layout; drawHandles
            // sets the inner edge to a handle centre on every draw.
            leftTrackRect = new RectF();
            leftTrackRect.left = getPaddingLeft();
            leftTrackRect.top = 0;
            leftTrackRect.bottom = getHeight();

            rightTrackRect = new RectF();
            rightTrackRect.right = getWidth() - getPaddingRight();
            rightTrackRect.top = 0;
            rightTrackRect.bottom = getHeight();

            leftHandleRect = new RectF();
            leftHandleRect.top = 0;
            leftHandleRect.bottom = getHeight();

            rightHandleRect = new RectF();
            rightHandleRect.top = 0;
            rightHandleRect.bottom = getHeight();
        }

        public void drawHandles(Canvas canvas) {
            // Without a usable bitmap, for example after detach but before the next layout,
            // nothing of the trim range is drawn, dim areas included.
            if (!isBitmapAlive(bitmap))
                return;

            leftMatrix.reset();
            rightMatrix.reset();

            float startCenterX;
            {
                float progressPercent = 1f * startProgress / max;
                startCenterX = progressPercent * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
            }

            float endCenterX;
            {
                float progressPercent = 1f * endProgress / max;
                endCenterX = progressPercent * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
            }

            leftTrackRect.right = startCenterX;
            canvas.drawRect(leftTrackRect, dimPaint);

            rightTrackRect.left = endCenterX;
            canvas.drawRect(rightTrackRect, dimPaint);

            leftHandleRect.left = startCenterX - handleThickness / 2;
            leftHandleRect.right = startCenterX + handleThickness / 2;
            canvas.drawRect(leftHandleRect, framePaint);

            rightHandleRect.left = endCenterX - handleThickness / 2;
            rightHandleRect.right = endCenterX + handleThickness / 2;
            canvas.drawRect(rightHandleRect, framePaint);

            // Both handle bitmaps are centred on their handle lines horizontally and vertically;
            // getHeight() / 2 is integer division before the float subtraction.
            leftMatrix.postTranslate(startCenterX - handleWidth / 2, getHeight() / 2 - handleHeight / 2);
            canvas.drawBitmap(bitmap, leftMatrix, handlePaint);

            rightMatrix.postTranslate(endCenterX - handleWidth / 2, getHeight() / 2 - handleHeight / 2);
            canvas.drawBitmap(bitmap, rightMatrix, handlePaint);
        }

        public void onDrag(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            boolean pressing;

            // Only move and up change anything; up sets pressing to false, which the listener sees
            // as done true.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    pressing = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    pressing = false;
                    break;
                }
                default:
                    return;
            }

            switch (touchTarget) {
                case Left: {
                    int prog = positionToProgress(x);
                    // Keeps start at least minInterval below end. For example, with end 20000 and
                    // minInterval 1000, a finger at 19500 sets start to 19000.
                    if (prog < endProgress - minInterval) {
                        startProgress = prog;
                    } else {
                        startProgress = endProgress - minInterval;
                    }
                    if (listener != null) {
                        listener.onStartChanged(TrimTimeLineView.this, touchTarget, startProgress, true, !pressing);
                    }
                    invalidate();
                    break;
                }
                case Right: {
                    int prog = positionToProgress(x);
                    // Mirror of the Left case: end is held at least minInterval above start.
                    if (prog > startProgress + minInterval) {
                        endProgress = prog;
                    } else {
                        endProgress = startProgress + minInterval;
                    }
                    if (listener != null) {
                        listener.onEndChanged(TrimTimeLineView.this, touchTarget, endProgress, true, !pressing);
                    }
                    invalidate();
                    break;
                }
                case Center: {
                    int end = positionToProgress(x + endDragOffset);
                    int start = positionToProgress(x + startDragOffset);
                    // positionToProgress clamps to 0 and max, so a range pushed against either
                    // edge produces a start of 0 or an end of max. That position is rejected,
                    // which stops the range and avoids squeezing it, and in that case the listener
                    // is not called.
                    if (start > 0 && end < max) {
                        startProgress = start;
                        endProgress = end;
                        if (listener != null) {
                            listener.onRangeChanged(TrimTimeLineView.this, touchTarget, startProgress, endProgress, true, !pressing);
                        }
                    }
                    invalidate();
                    break;
                }
                default:
                    break;
            }


        }

        public Target hitTest(float x, float y) {
            float startCenterX;
            {
                float progressPercent = 1f * startProgress / max;
                startCenterX = progressPercent * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
            }
            float endCenterX;
            {
                float progressPercent = 1f * endProgress / max;
                endCenterX = progressPercent * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
            }

            // Each handle's hit zone extends half the view height on either side of its centre
            // line; the y coordinate is not checked.
            boolean inStart = x > startCenterX - getHeight() / 2 && x < startCenterX + getHeight() / 2;
            boolean inEnd = x > endCenterX - getHeight() / 2 && x < endCenterX + getHeight() / 2;

            // When the zones overlap the nearer handle wins, and a tie goes to Right.
            if (inStart && inEnd) {
                if (Math.abs(x - startCenterX) < Math.abs(x - endCenterX)) {
                    return Target.Left;
                } else {
                    return Target.Right;
                }
            } else if (inStart) {
                return Target.Left;
            } else if (inEnd) {
                return Target.Right;
            } else {
                // Between the handles: remember offsets so the whole range can be dragged
                if (x > startCenterX - getHeight() / 2 && x < endCenterX + getHeight() / 2) {
                    startDragOffset = startCenterX - x;
                    endDragOffset = endCenterX - x;
                    return Target.Center;
                }
            }


            return Target.NULL;
        }

        /**
         * Same mapping and clamping as ProgressHandle.positionToProgress, used here for handle and
         * range drags.
         */
        public int positionToProgress(float x) {
            float percent = (x - getPaddingLeft()) /
                    (getWidth() - getPaddingLeft() - getPaddingRight());
            int prog = (int) (max * percent);
            if (prog < 0) {
                prog = 0;
            } else if (prog > max) {
                prog = max;
            }
            return prog;
        }

        public void recycle() {
            recycleBitmap(bitmap);
        }
    }

    /**
     * These setters store values as given, with no clamping to max or minInterval and no listener
     * callback. postInvalidate lets them be called from threads other than the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setStartProgress(int startProgress) {
        this.startProgress = startProgress;
        postInvalidate();
    }

    public void setEndProgress(int endProgress) {
        this.endProgress = endProgress;
        postInvalidate();
    }

    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            postInvalidate();
        }
    }

    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    /**
     * Existing progress values are not rescaled, so the same values map to new pixel positions
     * after max changes.
     */
    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    /**
     * The array is kept by reference and redrawn with invalidate, so this call belongs on the UI
     * thread.
     */
    public void setGreenParts(GreenPart[] greenParts) {
        this.greenParts = greenParts;
        invalidate();
    }
}
