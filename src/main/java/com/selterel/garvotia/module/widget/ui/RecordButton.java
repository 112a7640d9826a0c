/*
 * Draws a circular record control as a stroked ring around a rounded square, and animates both
 * between three states: stopped, recording and a reduced small mode. The state changes only in
 * startRecording, shrinkToSmall and stopRecording. Each of them sets the state and then either
 * jumps straight to that state's sizes or runs a 200 ms animator that interpolates from the values
 * saved when the run began. Ring and square read the shared state, currentPosition and view width
 * when they recompute their bounds, and the vertical centres are fixed on the first draw from the
 * view height. A press inside the ring toggles recording and informs the listener, and a release
 * after more than a second stops it.
 */
package com.selterel.garvotia.module.widget.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RecordButton extends View {
    private static final String TAG = "RecordButton";

    /**
     * Stop and Recording share the normal vertical centre; Small moves the shapes lower, and each
     * state has its own target sizes.
     */
    enum State {
        Stop,
        Recording,
        Small
    }

    /**
     * Read by both inner shape classes when they interpolate, so it must be assigned before the
     * animator starts or sizes are applied.
     */
    private State state = State.Stop;
    // Shape sizes are given in units of baseSize and scaled to the view width.
    private int baseSize = 160;

    /**
     * One animator is reused for every transition; it runs from 0 to 1 and its value is the
     * interpolation fraction.
     */
    private ValueAnimator animator;
    /**
     * Cleared on the first onDraw, when getHeight is available for deriving the vertical centres.
     */
    private boolean needsInit = true;

    /**
     * Y pixel coordinates of the shapes' centre: height minus 82 dp for Stop and Recording, height
     * minus 35 dp for Small; a 600 px tall view at density 2 gives 436 and 530.
     */
    private int normalPosition;
    private int smallPosition;
    /**
     * currentPosition is the centre used by both shapes' bounds; startPosition is its value when
     * the running animation began.
     */
    private float currentPosition;
    private float startPosition;


    private DisplayMetrics displayMetrics;

    private InnerSquare square;
    private OuterRing ring;

    private RecordListener listener;

    /**
     * Time of the last accepted ACTION_DOWN, compared on ACTION_UP to detect a hold longer than
     * one second.
     */
    private long lastPressTime;

    /**
     * Must run in every constructor because layout, drawing and touch handling all dereference the
     * animator and both shapes.
     */
    private void initShapes(Context context) {
        displayMetrics = getResources().getDisplayMetrics();

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Start values are captured both here and in onAnimationStart, so each run
                // interpolates from wherever the shapes currently stand, even mid-way through a
                // cancelled run, instead of jumping.
                if (progress == 0) {
                    saveStartPosition();
                } else {
                    // Each non-zero frame moves the shared centre, resizes both shapes and then
                    // requests a redraw.
                    applyProgress(progress);
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                saveStartPosition();
            }
        });

        ring = new OuterRing();
        ring.initPaint();


        square = new InnerSquare();
        square.initPaint();
    }

    /**
     * Snapshots the current ring, square and centre values as the lerp origin for the next run.
     */
    private void saveStartPosition() {
        ring.saveStartValues();
        square.saveStartValues();
        startPosition = currentPosition;
    }

    private void applyProgress(float progress) {
        // Stop and Recording both head to normalPosition, so toggling recording only resizes the
        // shapes, while Small also slides them down.
        switch (state) {
            case Stop:
            case Recording: {
                currentPosition = lerp(startPosition, normalPosition, progress);
                break;
            }
            case Small:
                currentPosition = lerp(startPosition, smallPosition, progress);
                break;
        }

        // Shapes are resized after currentPosition changes because their updateBounds centres them
        // on that value.
        ring.interpolateSize(progress);
        square.interpolateSize(progress);
    }

    /**
     * Only Stop or Recording can shrink, and leaving small mode always lands in Stop, not back in
     * Recording; neither path notifies the listener, and calls in any other state do nothing.
     */
    public void setSmallMode(boolean enable) {
        if (enable) {
            if (state == State.Stop || state == State.Recording) {
                shrinkToSmall(false);
            }
        } else {
            if (state == State.Small) {
                stopRecording(false);
            }
        }
    }

    public void startRecording(boolean instant) {
        // Cancelling first freezes the shapes at their current frame, so the new run's saved start
        // values continue from there.
        if (animator.isRunning()) animator.cancel();

        // The state must be set before the size update or the animator start, since
        // interpolateSize picks its targets from it.
        state = State.Recording;
        if (instant) {
            // At progress 1 every target is reached exactly, so the jump does not depend on
            // whatever start values were saved.
            ring.interpolateSize(1);
            square.interpolateSize(1);
            invalidate();
        } else {
            animator.start();
        }
    }

    public void shrinkToSmall(boolean instant) {
        if (animator.isRunning()) animator.cancel();

        state = State.Small;
        if (instant) {
            ring.interpolateSize(1);
            square.interpolateSize(1);
            invalidate();
        } else {
            animator.start();
        }
    }

    public void stopRecording(boolean instant) {

        if (animator.isRunning()) animator.cancel();

        // Stop targets the idle sizes: ring 120 units with stroke 8, and square 98 units at half
        // opacity.
        state = State.Stop;
        if (instant) {
            ring.interpolateSize(1);
            square.interpolateSize(1);
            invalidate();
        } else {
            animator.start();
        }

    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public RecordButton(Context context) {
        super(context);
        initShapes(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShapes(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShapes(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs once: the centres depend on getHeight, so they wait for a measured view, and the
        // shapes get their Stop values here rather than in the constructors.
        if (needsInit) {
            needsInit = false;
            // applyDimension converts dp to pixels, so 82 dp at density 3 is 246 px and the normal
            // centre sits 246 px above the bottom edge.
            normalPosition = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, displayMetrics));
            smallPosition = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, displayMetrics));
            currentPosition = normalPosition;

            ring.setInitialValues();
            square.setInitialValues();
        }
        ring.draw(canvas);
        square.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds scale with getWidth, so they are recomputed on every layout pass; before the
        // first draw the scales are still zero and the bounds collapse to a point.
        ring.updateBounds();
        square.updateBounds();

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A rectangle test on the ring's bounds, so its corners outside the drawn circle
                // still count. Presses outside it return false, so the view declines the gesture
                // and gets no later events for it.
                if (x < ring.bounds.left || x > ring.bounds.right || y < ring.bounds.top || y > ring.bounds.bottom) {
                    return false;
                }
                lastPressTime = System.currentTimeMillis();
                // Toggles from the state at press time: Stop or Small starts recording, and
                // Recording stops it.
                onStateChanged(state);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A hold of more than 1000 ms ends in Stop and reports false on release, whatever
                // the press did; a shorter release changes nothing.
                if (System.currentTimeMillis() - lastPressTime > 1000) {
                    stopRecording(false);
                    if (listener != null) listener.onRecordChanged(false);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Linear interpolation: lerp(120, 160, 0.5) gives 140, and amount 1 returns stop exactly.
     */
    private float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    /**
     * Starting calls onStart and stopping reports onRecordChanged(false); the listener may be
     * null, and the button animates either way.
     */
    private void onStateChanged(State state) {
        switch (state) {
            case Stop:
            case Small:
                startRecording(false);
                if (listener != null) {
                    listener.onStart();
                }
                break;
            case Recording:
                stopRecording(false);
                if (listener != null) {
                    listener.onRecordChanged(false);
                }
                break;
        }
    }

    /**
     * Stroked circle whose diameter and stroke width are kept in baseSize units and converted to
     * pixels in updateBounds.
     */
    private class OuterRing {
        Paint paint;
        private RectF bounds;

        private float sizeScale;
        private float strokeWidth;
        private float radius;

        /**
         * Values at the start of the current animation, set by saveStartValues.
         */
        private float startSize;
        private float startStroke;

        /**
         * Stroke widths per state in baseSize units: 8 for Stop and Recording, 6 for Small.
         */
        private int stopStrokeWidth = 8;
        private static final int STROKE_RECORDING = 8;
        private static final int STROKE_SMALL = 6;


        /**
         * Outer diameters in baseSize units; Recording, at 160, spans the full view width.
         */
        private int stopSize = 120;
        private int recordingSize = 160;
        private int smallSize = 80;


        private void initPaint() {
            bounds = new RectF();
            paint = new Paint();
            paint.setAntiAlias(true);
            // The ring is only outlined, in the same colour as the square.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff00cc75);
        }

        void setInitialValues() {
            sizeScale = stopSize;
            strokeWidth = stopStrokeWidth;
            updateBounds();
        }

        private void saveStartValues() {
            startSize = sizeScale;
            startStroke = strokeWidth;
        }

        void draw(Canvas canvas) {
            // A full 360 degree sweep without the centre draws a closed circle inside bounds.
            canvas.drawArc(bounds, 0, 360, false, paint);
        }

        private float[] getPointOnCircle(int angle) {
            float[] res = new float[2];
            float x = (float) getWidth() * 1 / 2;
            float y = (float) getHeight() * 1 / 2;

            x += (float) Math.cos(angle * (Math.PI / 180)) * radius;
            y += (float) Math.sin(angle * (Math.PI / 180)) * radius;

            res[0] = x;
            res[1] = y;
            return res;

        }


        /**
         * For progress below 1 the start values must have been saved for this run, because each
         * lerp starts from them.
         */
        private void interpolateSize(float progress) {
            switch (state) {
                case Stop:
                    strokeWidth = lerp(startStroke, stopStrokeWidth, progress);
                    sizeScale = lerp(startSize, stopSize, progress);
                    break;
                case Recording:
                    strokeWidth = lerp(startStroke, STROKE_RECORDING, progress);
                    sizeScale = lerp(startSize, recordingSize, progress);
                    break;
                case Small:
                    strokeWidth = lerp(startStroke, STROKE_SMALL, progress);
                    sizeScale = lerp(startSize, smallSize, progress);
                    break;
            }

            updateBounds();
        }


        private void updateBounds() {
            // Units become pixels by multiplying by width / baseSize; a 320 px wide view doubles
            // them, so the Stop ring is 240 px across with a 16 px stroke.
            float stroke = strokeWidth * getWidth() / baseSize;
            float size = sizeScale * getWidth() / baseSize;

            paint.setStrokeWidth(stroke);

            // The stroke is centred on the path, so the rectangle is inset by half a stroke to
            // keep the outer edge at size: left = (320 - 240) / 2 + 8 = 48 and right = 272.
            bounds.left = ((float) (getWidth() - size) / 2 + stroke / 2);
            bounds.right = (((float) getWidth() + size) / 2 - stroke / 2);
            bounds.top = (currentPosition - size / 2 + stroke / 2);
            bounds.bottom = (currentPosition + size / 2 - stroke / 2);

            // The path radius, here (240 - 16) / 2 = 112, is the distance from the centre to the
            // middle of the stroke.
            radius = (size - stroke) / 2;
        }
    }

    /**
     * Filled rounded square whose side, corner size and alpha animate together with the ring.
     */
    private class InnerSquare {
        Paint paint;
        private RectF bounds;
        private float side;

        /**
         * Corner values are halved in draw, so Stop (98 on side 98) and Small (64 on 64) get a
         * radius of half the side and draw circles, while Recording gets side 40 with radius 5, a
         * rounded square.
         */
        private int stopCorner = 98;
        private int recordingCorner = 10;
        private int smallCorner = 64;

        private int stopSize = 98;
        private int recordingSize = 40;
        private int smallSize = 64;

        /**
         * Stop and Small are drawn at half opacity, Recording at full opacity.
         */
        private float stopAlpha = 0.5f;
        private float recordingAlpha = 1.0f;
        private float smallAlpha = 0.5f;


        private float startCorner;
        private float cornerRadius;
        private float cornerScale;

        private float startSize;
        private float sizeScale;

        private float startAlpha;
        private float alpha;

        private void initPaint() {
            bounds = new RectF();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0xff00cc75);
        }

        void setInitialValues() {
            cornerScale = stopCorner;
            sizeScale = stopSize;
            alpha = stopAlpha;
            updateBounds();
        }

        void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius / 2, cornerRadius / 2, paint);
        }

        private void saveStartValues() {
            startSize = sizeScale;
            startCorner = cornerScale;
            startAlpha = alpha;
        }


        private void interpolateSize(float progress) {
            switch (state) {
                case Recording:
                    sizeScale = lerp(startSize, recordingSize, progress);
                    cornerScale = lerp(startCorner, recordingCorner, progress);
                    alpha = lerp(startAlpha, recordingAlpha, progress);
                    break;
                case Stop:
                    sizeScale = lerp(startSize, stopSize, progress);
                    cornerScale = lerp(startCorner, stopCorner, progress);
                    alpha = lerp(startAlpha, stopAlpha, progress);
                    break;
                case Small:
                    sizeScale = lerp(startSize, smallSize, progress);
                    cornerScale = lerp(startCorner, smallCorner, progress);
                    alpha = lerp(startAlpha, smallAlpha, progress);
                    break;
            }

            updateBounds();
        }

        private void updateBounds() {
            // Same width / baseSize scaling as the ring; at 320 px the Recording square is 80 px
            // wide with a 10 px corner radius after halving.
            cornerRadius = cornerScale * getWidth() / baseSize;
            side = sizeScale * getWidth() / baseSize;

            bounds.left = ((float) (getWidth() - side) / 2);
            bounds.right = (((float) getWidth() + side) / 2);
            // Centred on the shared currentPosition, the same centre as the ring.
            bounds.top = (currentPosition - side / 2);
            bounds.bottom = (currentPosition + side / 2);

            // Applied after setColor, so it replaces the colour's alpha; 0.5 gives 127.
            paint.setAlpha((int) (alpha * 255));
        }
    }

    /**
     * Called only from touch handling; the public state methods never call it.
     */
    public interface RecordListener {
        void onStart();

        void onRecordChanged(boolean isRecording);
    }
}
