/*
 * Draws an animated circular record control and turns taps and holds on it into start and stop
 * callbacks. A RingDrawer outlines a ring and a CenterDrawer fills a rounded square inside it.
 * Both measure their shapes in units out of baseSize and scale them to the view width. Each of the
 * three states has a target stroke, size and alpha. A 200 ms ValueAnimator moves the shapes and
 * the vertical center from a saved start snapshot to the new state's targets. The saved snapshot
 * is the look at the moment the animation starts, so an interrupted change resumes from where it
 * stopped.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RecordButton extends View {

    public static final String TAG = "RecordButton";

    /**
     * Linear blend: t = 0 gives a, t = 1 gives b, and lerp(120, 160, 0.5) gives 140; t is not
     * clamped.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Each state has its own set of target sizes in both drawers and its own target center Y.
     */
    public enum State {
        Stop, Recording, Small
    }

    public interface RecordListener {
        void onStart();

        /**
         * byClick is true when a tap stops a running recording, and false when a press held for
         * more than 1000 ms is released.
         */
        void onRecordStop(boolean byClick);
    }

    public RecordListener listener;
    public Handler handler = new Handler();

    public CenterDrawer centerDrawer;
    public RingDrawer ringDrawer;
    public boolean firstDraw = true;
    /**
     * Shape sizes are counted out of this many units of view width, so a size of 120 fills 120/160
     * of the width.
     */
    public int baseSize = 160;
    public State state = State.Stop;
    /**
     * Snapshot of centerY at animation start, the lerp origin for applyInterpolation.
     */
    public float prevCenterY;
    /**
     * Vertical center of both shapes in pixels; horizontally they are always centered on the view
     * width.
     */
    public float centerY;
    public DisplayMetrics metrics = getResources().getDisplayMetrics();
    /**
     * Both are set on the first draw, because they need the view height; until then they are 0.
     */
    public int recordY;
    public int smallY;
    /**
     * While true, onTouchEvent consumes every event without changing state.
     */
    public boolean locked;
    public boolean disabled;
    /**
     * Set on each accepted ACTION_DOWN and read on ACTION_UP to measure how long the press lasted.
     */
    public long pressStartTime;
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /** A disabled button swallows touches (see onTouchEvent). */
    public void setRecordEnabled(boolean enabled) {
        disabled = !enabled;
    }

    /** Back to the idle look once the recording is stopped. */
    public void onRecordStop() {
        toStop(false);
    }

    /** While the top tools are hidden for an open panel the button is locked. */
    public void updateTopState(boolean topVisible) {
        locked = !topVisible;
    }

    /** An open beauty panel shrinks the button; closing it restores the idle look. */
    public void updateBeautyState(boolean beautyVisible) {
        if (beautyVisible) {
            toSmall(false);
        } else if (state == State.Small) {
            toStop(false);
        }
    }

    /**
     * Runs from 0 to 1 and feeds applyInterpolation; the constructors give it its duration and
     * listeners.
     */
    public ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    public class RingDrawer {

        public Paint paint;
        public float radius;
        public RectF bounds;
        /**
         * Start values saved by saveStart; setProgress blends from these toward the current
         * state's targets.
         */
        public float startStrokeRatio;
        public float startSizeRatio;
        public float strokeRatio;
        public float sizeRatio;
        public float diameter;
        public float strokeWidth;
        /**
         * Targets per state, in baseSize units; the stroke is drawn inside the diameter, not
         * outside it.
         */
        public int stopStroke = 8;
        public int recordStroke = 8;
        public int smallStroke = 6;
        public int stopSize = 120;
        public int recordSize = 160;
        public int smallSize = 80;
        /**
         * Returns the {x, y} point deg degrees clockwise from 3 o'clock, on a circle of the
         * current radius centred on the view's middle point.
         */
        public float[] pointOnCircle(int deg) {
            float x1 = getWidth() / 2 + (float) Math.cos(deg * (Math.PI / 180)) * radius;
            float y1 = getHeight() / 2 + (float) Math.sin(deg * (Math.PI / 180)) * radius;
            float[] res = new float[2];
            res[0] = x1;
            res[1] = y1;
            return res;
        }
        public void initPaints() {
            bounds = new RectF();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF00CC75);
        }
        /**
         * Jumps straight to the Stop look and does not touch the start snapshot.
         */
        public void reset() {
            this.sizeRatio = stopSize;
            this.strokeRatio = stopStroke;
            updateBounds();
        }
        /**
         * amt 0 gives the saved start and amt 1 gives the target of whatever state is current.
         * State must therefore be set before this is called.
         */
        public void setProgress(float amt) {
            switch (state) {
                case Stop:
                    strokeRatio = mix(startStrokeRatio, stopStroke, amt);
                    sizeRatio = mix(startSizeRatio, stopSize, amt);
                    break;
                case Recording:
                    strokeRatio = mix(startStrokeRatio, recordStroke, amt);
                    sizeRatio = mix(startSizeRatio, recordSize, amt);
                    break;
                case Small:
                    strokeRatio = mix(startStrokeRatio, smallStroke, amt);
                    sizeRatio = mix(startSizeRatio, smallSize, amt);
                    break;
            }
            updateBounds();
        }
        /**
         * Copies the current, possibly mid-animation, values so the next animation blends from
         * them.
         */
        public void saveStart() {
            startStrokeRatio = strokeRatio;
            startSizeRatio = sizeRatio;
        }
        public void draw(Canvas canvas) {
            canvas.drawArc(bounds, 0, 360, false, paint);
        }
        /**
         * Example with width 320: the Stop size of 120 gives a diameter of 240 and the stroke of 8
         * gives 16 px. Left is (320-240)/2 + 8 = 48 and right is 280 - 8 = 272. Insetting by half
         * the stroke keeps the outer edge of the stroke on the diameter.
         */
        public void updateBounds() {
            strokeWidth = getWidth() * strokeRatio / baseSize;
            diameter = getWidth() * sizeRatio / baseSize;
            paint.setStrokeWidth(strokeWidth);
            bounds.left = (getWidth() - diameter) / 2 + strokeWidth / 2;
            bounds.right = (getWidth() + diameter) / 2 - strokeWidth / 2;
            // Vertical placement follows centerY rather than the middle of the view height.
            bounds.top = centerY - diameter / 2 + strokeWidth / 2;
            bounds.bottom = centerY + diameter / 2 - strokeWidth / 2;
            // Radius of the stroke's centerline, 112 px in the example above.
            radius = (diameter - strokeWidth) / 2;
        }
        /**
         * Steps the drawer passed in, not necessarily this one; callers pass the drawer itself.
         */
        public void step(RingDrawer rb, float ratio) {
            rb.setProgress(ratio);
        }

        public void refresh(RingDrawer rb) {
            rb.updateBounds();
        }
    }

    /**
     * Draws the filled center as a square whose corner radius comes from widthRatio, so the same
     * shape morphs between a circle and a rounded square.
     */
    public class CenterDrawer {

        public Paint paint;
        public RectF rect;
        public float startSize;
        public float startWidth;
        public float startAlpha;
        public float sizeRatio;
        public float widthRatio;
        public float height;
        public float width;
        // 0 - 1
        public float alpha;
        /**
         * In baseSize units. Equal width and size, as in Stop (98/98) and Small (64/64), give a
         * circle. Recording (width 10, size 40) gives a small square with slightly rounded
         * corners.
         */
        public int stopWidth = 98;
        public int recordWidth = 10;
        public int smallWidth = 64;
        public int stopSize = 98;
        public int recordSize = 40;
        public int smallSize = 64;
        public float stopAlpha = 0.5f;
        public float recordAlpha = 1.f;
        public float smallAlpha = 0.5f;

        public void initPaints() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0xFF00CC75);
            rect = new RectF();
        }
        public void reset() {
            this.widthRatio = stopWidth;
            this.sizeRatio = stopSize;
            this.alpha = stopAlpha;
            updateBounds();
        }
        public void setProgress(float amt) {
            switch (state) {
                case Stop:
                    sizeRatio = mix(startSize, stopSize, amt);
                    widthRatio = mix(startWidth, stopWidth, amt);
                    alpha = mix(startAlpha, stopAlpha, amt);
                    break;
                case Recording:
                    sizeRatio = mix(startSize, recordSize, amt);
                    widthRatio = mix(startWidth, recordWidth, amt);
                    alpha = mix(startAlpha, recordAlpha, amt);
                    break;
                case Small:
                    sizeRatio = mix(startSize, smallSize, amt);
                    widthRatio = mix(startWidth, smallWidth, amt);
                    alpha = mix(startAlpha, smallAlpha, amt);
                    break;
            }
            updateBounds();
        }
        public void saveStart() {
            startSize = sizeRatio;
            startWidth = widthRatio;
            startAlpha = alpha;
        }
        public void draw(Canvas canvas) {
            // The corner radius is half of width, so width equal to the side length makes the rect
            // a circle.
            canvas.drawRoundRect(rect, width / 2, width / 2, paint);
        }
        /**
         * Example with width 320 in Recording: the side is 320*40/160 = 80 px and the corner
         * radius is 320*10/160/2 = 10 px.
         */
        public void updateBounds() {
            width = getWidth() * widthRatio / baseSize;
            height = getWidth() * sizeRatio / baseSize;
            // Both sides come from height (the size ratio), so the rect is always square and
            // centered on centerY.
            rect.left = (getWidth() - height) / 2;
            rect.right = (getWidth() + height) / 2;
            rect.top = centerY - this.height / 2;
            rect.bottom = centerY + this.height / 2;
            // The alpha fraction becomes a 0 to 255 paint alpha, so 0.5 gives 127.
            paint.setAlpha((int) (alpha * 255));
        }
        public void step(CenterDrawer cb, float ratio) {
            cb.setProgress(ratio);
        }

        public void refresh(CenterDrawer cb) {
            cb.updateBounds();
        }
    }
    /**
     * Must run before interpolation starts. The animator listeners call it both on start and on
     * the 0 frame, so the blend begins from the current look.
     */
    public void captureStartState() {
        ringDrawer.saveStart();
        centerDrawer.saveStart();
        prevCenterY = centerY;
    }
    /**
     * Moves centerY and both drawers by the same fraction toward the current state's targets.
     */
    public void applyInterpolation(float amt) {
        switch (state) {
            case Stop:
                // Stop and Recording both move the center to recordY; only Small uses smallY.
                centerY = lerp(prevCenterY, recordY, amt);
                break;
            case Recording:
                centerY = lerp(prevCenterY, recordY, amt);
                break;
            case Small:
                centerY = lerp(prevCenterY, smallY, amt);
                break;
        }
        ringDrawer.step(ringDrawer, amt);
        centerDrawer.step(centerDrawer, amt);
    }

    public void initPaints(Context context) {
        ringDrawer = new RingDrawer();
        ringDrawer.initPaints();
        centerDrawer = new CenterDrawer();
        centerDrawer.initPaints();
    }

    /**
     * A press from Stop or Recording shrinks the button to Small, and a release restores Stop only
     * from Small. Other combinations are left unchanged.
     */
    public void onPressChanged(boolean state) {
        if (state) {
            if (this.state == State.Stop || this.state == State.Recording) {
                switch (this.state) {
                    case Stop:
                        toSmall(false);
                        break;
                    case Recording:
                        toSmall(false);
                        break;
                }
            }
        } else {
            if (this.state == State.Small) {
                toStop(false);
            }
        }
    }
    /**
     * Cancelling a running animation leaves the shapes mid-way. The next start snapshots that
     * mid-way look, so the change continues smoothly.
     */
    public void toRecording(boolean immediate) {
        if (animator.isRunning())
            animator.cancel();
        // The state must change before the animator starts, because setProgress and
        // applyInterpolation choose their targets from it.
        state = State.Recording;
        // The immediate path steps only the two drawers to their targets and redraws once, without
        // animating.
        if (immediate) {
            ringDrawer.step(ringDrawer, 1f);
            centerDrawer.step(centerDrawer, 1f);
            invalidate();
        } else {
            animator.start();
        }
    }
    public void toSmall(boolean immediate) {
        if (animator.isRunning())
            animator.cancel();
        state = State.Small;
        if (immediate) {
            ringDrawer.step(ringDrawer, 1f);
            centerDrawer.step(centerDrawer, 1f);
            invalidate();
        } else {
            animator.start();
        }
    }
    public void toStop(boolean immediate) {
        if (animator.isRunning())
            animator.cancel();
        state = State.Stop;
        if (immediate) {
            ringDrawer.step(ringDrawer, 1f);
            centerDrawer.step(centerDrawer, 1f);
            invalidate();
        } else {
            animator.start();
        }
    }
    /**
     * Alias of lerp used by the drawers.
     */
    public static float mix(float a, float b, float amt) {
        return lerp(a, b, amt);
    }

    public RecordButton(Context context) {
        super(context);
        // All three constructors repeat this setup: a 200 ms duration, an update listener that
        // snapshots at 0 and otherwise blends and redraws, and a start listener that snapshots.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = ((float) animation.getAnimatedValue());
                // The 0 frame only refreshes the snapshot, so nothing moves before the first real
                // step.
                if (ratio == 0) {
                    captureStartState();
                } else {
                    applyInterpolation(ratio);
                    RecordButton.this.invalidate();
                }
            }
        });
        // Snapshotting on start captures the look at the moment the new state was chosen.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                captureStartState();
            }
        });
        initPaints(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = ((float) animation.getAnimatedValue());
                if (ratio == 0) {
                    captureStartState();
                } else {
                    applyInterpolation(ratio);
                    RecordButton.this.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                captureStartState();
            }
        });
        initPaints(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = ((float) animation.getAnimatedValue());
                if (ratio == 0) {
                    captureStartState();
                } else {
                    applyInterpolation(ratio);
                    RecordButton.this.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                captureStartState();
            }
        });
        initPaints(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Position and shape setup waits for the first draw, because it needs the view's measured
        // height.
        if (firstDraw) {
            firstDraw = false;

            // With a density of 2, a 500 px tall view gives recordY = 500 - 164 = 336 and smallY =
            // 500 - 70 = 430.
            recordY = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, metrics));
            smallY = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, metrics));
            centerY = recordY;

            ringDrawer.reset();
            centerDrawer.reset();
        }
        ringDrawer.draw(canvas);
        centerDrawer.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes pixel bounds from the current ratios when the layout changes the view size.
        ringDrawer.refresh(ringDrawer);
        centerDrawer.refresh(centerDrawer);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the gesture, so touches do not reach views behind the
        // button.
        if (disabled || locked) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches outside the ring's box return false, so the view gets no further events
                // from that gesture.
                if ((x < ringDrawer.bounds.left || x > ringDrawer.bounds.right) ||
                        (y < ringDrawer.bounds.top || y > ringDrawer.bounds.bottom))
                    return false;
                pressStartTime = System.currentTimeMillis();
                // Stop and Small both start recording; Recording stops it.
                switch (state) {
                    case Stop: {
                        toRecording(false);
                        if (listener != null) listener.onStart();
                        return true;
                    }
                    case Recording: {
                        // A tap on a running recording stops it and reports byClick = true.
                        toStop(false);
                        if (listener != null) listener.onRecordStop(true);
                        return true;
                    }
                    case Small: {
                        toRecording(false);
                        if (listener != null) listener.onStart();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                // Hold to record: press in Stop (recording starts), release after 1500 ms, and
                // recording stops with byClick = false. A release after 300 ms keeps recording
                // until the next tap.
                long pressTime = System.currentTimeMillis() - pressStartTime;
                if (pressTime > 1000 && state == State.Recording) {
                    toStop(false);
                    if (listener != null) listener.onRecordStop(false);
                }
                break;
            }
        }
        return true;
    }
}
