/*
 * Turns raw touches on a camera overlay into gestures reported through TouchListener: taps,
 * horizontal swipes between numbered pages, two-finger zoom, vertical exposure drags, and doodle
 * or freeze strokes. onTouchEvent routes each event by the current Mode. In Normal mode a State
 * picked on pointer-down, and possibly changed during moves, decides what each move and the
 * release mean. Swipes move a fractional currentIndex, which indexAnimator then settles on a whole
 * index. The inner ExposureIndicator draws a ring and slider, and its exposing flag decides
 * whether a vertical drag changes exposure.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.privatra.vivashow.library.commonutils.DisplayUtils;
import com.selterel.garvotia.module.tool.camera.R;

import java.util.LinkedList;

/**
 * Every touch handler returns true, so once the view gets ACTION_DOWN it receives the rest of that
 * gesture.
 */
public class CameraTouchView extends View {
    public static final String TAG = "CameraTouchView";

    /**
     * initView multiplies this by screen density to get pixels per second. At density 3 it becomes
     * 1200, and a release with a faster x velocity counts as a fling.
     */
    public static final int FLING_THRESHOLD_DP = 400;
    public static final int MOVE_SLOP = 3;
    /**
     * Gesture of the current Normal-mode touch. It is set on pointer-down, can switch from Click
     * to Exposure or Slide while moving, and selects the action on ACTION_UP.
     */
    public State state;
    /**
     * During a drag these hold the previous event's position, not the down point, so dx and dy in
     * ACTION_MOVE are per-event steps. A value of -1 means no drag is in progress.
     */
    public float touchDownX = -1, touchDownY = -1;
    public float startX = -1, startY = -1;
    public long pressTime;
    public long lastClickTime;
    /**
     * Sums of absolute per-move steps since the single-finger down, compared with touchSlop.
     * Back-and-forth jitter therefore adds up instead of cancelling out.
     */
    public float totalDx, totalDy;

    // exposure
    public boolean exposing;
    public ExposureIndicator indicator = new ExposureIndicator();

    //doodle
    public LinkedList<Point> points;
    /**
     * In FreezeClick mode this is 0 after down and 2 once the finger has moved more than 3 px from
     * the down point. At 2, the release skips onFreezeEnd.
     */
    public int freezeState = -1;

    //slide
    public float currentIndex = 0, lastIndex = -1;
    public int maxIndex = 5;
    public float touchSlop;
    public int flingThreshold;
    public int maxFlingVelocity;
    public ValueAnimator indexAnimator;
    /**
     * Endpoints that indexAnimator interpolates between. They are always set just before it
     * starts.
     */
    public float animStart = 0, animEnd = 0;

    //zoom
    public float zoomSpan = -1;
    public int zoomValue = 0;
    /**
     * zoomValue at the moment the pinch began, so each pinch adjusts the zoom relative to where it
     * was.
     */
    public int zoomStart = 0;

    public Mode mode = Mode.Normal;

    /**
     * Obtained on the first Normal-mode event and kept afterwards. Every Normal-mode event is
     * added, and the velocity is read only when a slide is released.
     */
    public VelocityTracker velocityTracker;

    public TouchListener listener;


    public CameraTouchView(Context context) {
        super(context);
        initView();
    }

    public CameraTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Converts the touch thresholds to pixels and builds one reusable 200 ms animator. Every snap,
     * whether after a slide or from setIndex, runs through that animator.
     */
    public final void initView() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
        flingThreshold = (int) (FLING_THRESHOLD_DP * density);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        indexAnimator = ValueAnimator.ofFloat(0, 1);
        indexAnimator.setDuration(200);
        indexAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                new StringBuilder().append("onAnimationStart: ======== /start:")
                        .append(animStart).append(" /end:")
                        .append(animEnd).append(" /index:")
                        .append(currentIndex).append(" /down:")
                        .append(lastIndex);
                // Notifies only when the target differs from the index the slide started at, so a
                // slide that snaps back from 2 to 2 reports nothing. After setIndex, lastIndex is
                // -1, so any target notifies.
                if (lastIndex != animEnd) {
                    if (listener != null) {
                        // animEnd is always whole here: it comes from floor, ceil or an int passed
                        // to setIndex.
                        listener.onIndexChanged((int) animEnd);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        indexAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // The ratio runs 0 to 1, so currentIndex moves linearly from animStart to animEnd.
                currentIndex = animStart + (animEnd - animStart) * ratio;
                if (listener != null) {
                    // After setIndex there is no starting page, so progress is the raw ratio
                    // between the truncated endpoints.
                    if (lastIndex == -1) {
                        listener.onSlideProgress(ratio, (int) animStart, (int) (animEnd));
                    } else {
                        // Same formula as a live slide. With lastIndex 2 and currentIndex 2.3 it
                        // reports (0.3, 2, 3); with 1.6 it reports (0.4, 2, 1).
                        int base = (int) lastIndex;
                        float progress = Math.abs(currentIndex - lastIndex);
                        int delta;
                        if (currentIndex < lastIndex) {
                            delta = (int) (lastIndex - 1);
                        } else if (currentIndex > lastIndex) {
                            delta = (int) (lastIndex + 1);
                        } else {
                            delta = base;
                        }
                        listener.onSlideProgress(progress, base, delta);
                    }
                }
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void showExposureAt(float x, float y) {
        indicator.showAt(x, y);
    }

    public void hideExposure() {
        indicator.hide();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.drawIndicator(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Mode.Click has no case here, so its events fall through to return true and are consumed
        // without effect.
        switch (mode) {
            case Normal:
                return onNormalTouch(event);
            case Doodle:
                return onDoodleTouch(event);
            case FreezeClick:
                return onFreezeTouch(event);
        }
        return true;
    }

    public final boolean onNormalTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A touch during a snap stops the animation and keeps sliding from the current
                // fractional position, measured against the target page. touchDownX was left at -1
                // by the last release, so the first move only records a position.
                if (indexAnimator.isRunning()) {
                    indexAnimator.cancel();
                    state = State.Slide;
                    lastIndex = animEnd;
                } else if (event.getPointerCount() == 1) {
                    // single finger down
                    touchDownX = x;
                    touchDownY = y;
                    startX = x;
                    startY = y;
                    totalDx = 0;
                    totalDy = 0;
                    pressTime = System.currentTimeMillis();
                    state = State.Click;
                } else if (event.getPointerCount() == 2) {
                    // two fingers down
                    float x1 = event.getX(0);
                    zoomSpan = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    zoomStart = zoomValue;
                    pressTime = System.currentTimeMillis();
                    state = State.Zoom;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // If a drag began without recording a position, as in the animator branch above,
                // the first move only records one. That keeps the first step from being measured
                // against -1.
                if (touchDownX == -1 || touchDownY == -1) {
                    touchDownX = x;
                    touchDownY = y;
                    break;
                }
                float dx = x - touchDownX;
                float dy = y - touchDownY;
                switch (state) {
                    case Click: {
                        totalDx += Math.abs(dx);
                        totalDy += Math.abs(dy);
                        // A vertical move becomes exposure only while the indicator is showing. It
                        // is checked before the horizontal test, so Exposure wins when both exceed
                        // the slop.
                        if (exposing && totalDy > touchSlop) {
                            state = State.Exposure;
                            break;
                        }
                        if (totalDx > touchSlop) {
                            state = State.Slide;
                            // At rest currentIndex is whole, so lastIndex becomes the page the
                            // slide starts from.
                            lastIndex = currentIndex;
                        }
                        break;
                    }
                    case Zoom: {
                        // Once a finger lifts, the state stays Zoom, and single-pointer moves are
                        // ignored until release.
                        if (event.getPointerCount() == 2) {
                            float zoomSpan = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            // The span change is taken as a fraction of view width, scaled to 80
                            // points per full width. For example, width 1000, a spread of 250 px
                            // and zoomStart 20 give 20 + 0.25 × 100 × 0.8 = 40.
                            zoomValue = (int) (zoomStart + (zoomSpan - this.zoomSpan) / getWidth() * 100 * 0.8f);
                            if (zoomValue < 1) {
                                zoomValue = 1;
                            }
                            if (zoomValue > 100) {
                                zoomValue = 100;
                            }
                            if (listener != null) {
                                listener.onZoomChanged(zoomValue, false);
                            }
                        }
                        break;
                    }
                    case Exposure: {
                        // Each drag step pushes the auto-hide back another second, so the
                        // indicator stays up while the user adjusts.
                        indicator.scheduleHide();
                        // Dragging up, with negative dy, raises exposure one point per 10 px, so
                        // 200 px up adds 20.
                        indicator.progress -= dy / 10;
                        indicator.progress = indicator.progress > 100 ? 100 : indicator.progress;
                        indicator.progress = indicator.progress < 0 ? 0 : indicator.progress;
                        invalidate();

                        if (listener != null) {
                            listener.onExposureChanged(indicator.progress, false);
                        }
                        break;
                    }
                    case Slide: {
                        // Dragging left raises the index, and one full view width equals one page.
                        // On a 1080 px view, 540 px left adds 0.5.
                        currentIndex = currentIndex - dx / getWidth();
                        currentIndex = currentIndex < 0 ? 0 : currentIndex;
                        currentIndex = currentIndex > maxIndex ? maxIndex : currentIndex;
                        new StringBuilder().append("normalTouchEvent: ").append(lastIndex).append("/")
                                .append(currentIndex);
                        if (listener != null) {
                            int base = (int) lastIndex;
                            float progress = Math.abs(currentIndex - lastIndex);
                            int delta;
                            if (currentIndex < lastIndex) {
                                delta = (int) (lastIndex - 1);
                            } else if (currentIndex > lastIndex) {
                                delta = (int) (lastIndex + 1);
                            } else {
                                delta = base;
                            }
                            listener.onSlideProgress(progress, base, delta);
                        }
                        break;
                    }

                }
                // Stores this event's position so the next move measures only its own step.
                touchDownX = x;
                touchDownY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                switch (state) {
                    case Click:
                        // Measures the time since the previous click release, not how long the
                        // finger was held. A release within 200 ms of the last one is a quick
                        // click; otherwise it counts as a long click. The first tap ever has
                        // lastClickTime 0, so it reports onLongClick.
                        long curTime = System.currentTimeMillis() - lastClickTime;
                        lastClickTime = System.currentTimeMillis();
                        if (curTime < 200) {
                            if (listener != null) {
                                listener.onQuickClick(x, y);
                            }
                        } else {
                            if (listener != null) {
                                listener.onLongClick(x, y);
                            }
                        }
                        break;
                    case Exposure:
                        if (listener != null) {
                            listener.onExposureChanged(indicator.progress, true);
                        }
                        break;
                    case Zoom:
                        if (listener != null) {
                            listener.onZoomChanged(zoomValue, true);
                        }
                        break;
                    case Slide:
                        int pointerId = event.getPointerId(0);
                        // Velocity is in pixels per second, capped at the system maximum fling
                        // speed.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int xVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, pointerId);

                        // A fast rightward fling goes to the lower page (floor) and a leftward one
                        // to the higher page (ceil). At index 0 or maxIndex nothing is started,
                        // and currentIndex stays where the drag left it.
                        if (Math.abs(xVelocity) > flingThreshold) {
                            if (xVelocity > 0) {
                                if (currentIndex > 0) {
                                    animStart = currentIndex;
                                    animEnd = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                }
                            } else {
                                if (currentIndex < maxIndex) {
                                    animStart = currentIndex;
                                    animEnd = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                }
                            }
                        } else {
                            // On a slow release, moving more than half a page from lastIndex
                            // advances; otherwise it snaps back. From lastIndex 2: 2.6 goes to 3,
                            // 2.3 to 2, 1.7 to 2, and 1.4 to 1.
                            float deltaIndex = currentIndex - lastIndex;
                            if (Math.abs(deltaIndex) > 0.5f) {
                                if (deltaIndex < 0) {
                                    animStart = currentIndex;
                                    animEnd = (float) Math.floor(animStart);
                                    indexAnimator.start();
                                } else {
                                    animStart = currentIndex;
                                    animEnd = (float) Math.ceil(animStart);
                                    indexAnimator.start();
                                }
                            } else {
                                if (deltaIndex < 0) {
                                    animStart = currentIndex;
                                    animEnd = (float) Math.ceil(animStart);
                                    indexAnimator.start();
                                } else {
                                    animStart = currentIndex;
                                    animEnd = (float) Math.floor(animStart);
                                    indexAnimator.start();
                                }

                            }
                        }
                        break;
                }
                // Marks the drag as finished so the next first move only records its position.
                touchDownX = -1;
                touchDownY = -1;
                break;
            }
        }
        return true;
    }

    // points are stored relative to the view size, scaled to 0..10000
    public final boolean onDoodleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points = new LinkedList<>();
                // x is scaled in float, but y is truncated to a whole pixel before the integer
                // math. On a 1080×1920 view, (540, 960.7) maps to (5000, 5000).
                points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                if (listener != null) {
                    listener.onDoodleStart(points);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release appends the final point, then falls through so onDoodleEnd fires for
                // both release and cancel. Cancel adds no point.
                points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                //noinspection fallthrough
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onDoodleEnd(points);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                if (listener != null) {
                    listener.onDoodleMove(points);
                }
                break;
        }
        return true;
    }

    /**
     * Down point for FreezeClick mode. Unlike touchDownX, it is not updated during moves, so the
     * distance below is measured from where the finger landed.
     */
    public float downX;
    public float downY;

    /**
     * canFreeze is asked on every event, and points are collected only while it returns true. The
     * tap-or-drag decision through freezeState is made regardless.
     */
    public final boolean onFreezeTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                freezeState = 0;
                downX = x;
                downY = y;
                if (listener.canFreeze()) {
                    points = new LinkedList<>();
                    points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                    if (listener != null) {
                        listener.onFreezeMove(points);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener.canFreeze()) {
                    points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                }
                // onFreezeEnd fires only for a touch that never strayed more than 3 px, that is, a
                // tap, whether or not freezing is allowed.
                if (listener != null && freezeState != 2) {
                    listener.onFreezeEnd();
                }
                //noinspection fallthrough
            case MotionEvent.ACTION_CANCEL:
                // After the fallthrough, the completed stroke, including the release point, is
                // reported once more through onFreezeMove.
                if (listener.canFreeze()) {
                    if (listener != null && points != null && points.size() > 0) {
                        listener.onFreezeMove(points);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener.canFreeze()) {
                    float xNe = event.getX();
                    float yNe = event.getY();
                    // Once this distance from the down point exceeds 3 px, freezeState stays 2
                    // until the next down, even if the finger returns.
                    double diss = Math.sqrt(Math.pow(downX - xNe, 2) + Math.pow(downY - yNe, 2));
                    if (diss > 3) {
                        freezeState = 2;
                    }
                    points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                    if (listener != null) {
                        listener.onFreezeMove(points);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The value is clamped to 0..100 and redrawn, without notifying the listener.
     */
    public void setExposure(int exposure) {
        indicator.setExposureValue(exposure);
    }

    /**
     * Sets only the stored zoom. The next pinch uses it as zoomStart, and no listener is called.
     */
    public void setZoomValue(int value) {
        this.zoomValue = value;
    }

    /**
     * Animates from the current fractional position to cur. Setting lastIndex to -1 makes the
     * updates report the plain ratio and makes onIndexChanged fire at start.
     */
    public void setIndex(int cur) {
        lastIndex = -1;
        animStart = currentIndex;
        animEnd = (float) cur;
        if (indexAnimator.isRunning()) {
            indexAnimator.cancel();
        }
        indexAnimator.start();
    }

    /**
     * Bounds later slides and flings. currentIndex is not adjusted when the bound shrinks.
     */
    public void setMaxIndex(int sum) {
        this.maxIndex = sum;
    }

    public final float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Click is the starting state of every single-finger touch until movement passes the slop.
     */
    public enum State {
        Click,
        Slide,
        Zoom,
        Exposure
    }

    /**
     * Only Normal, Doodle and FreezeClick have touch handlers in onTouchEvent.
     */
    public enum Mode {
        Normal,
        Doodle,
        Click,
        FreezeClick
    }

    /**
     * For zoom and exposure, over is false while dragging and true on release.
     */
    public interface TouchListener {
        void onQuickClick(float x, float y);

        void onLongClick(float x, float y);

        void onExposureChanged(float percent, boolean over);

        void onIndexChanged(int newIndex);

        void onZoomChanged(int zoom, boolean over);

        /**
         * percent is the fractional distance travelled from page cur toward page next.
         */
        void onSlideProgress(float percent, int cur, int next);

        void onDoodleStart(LinkedList<Point> points);

        void onDoodleMove(LinkedList<Point> points);

        void onDoodleEnd(LinkedList<Point> points);

        void onFreezeMove(LinkedList<Point> points);

        void onFreezeEnd();

        boolean canFreeze();
    }

    /**
     * Inner class that uses the outer view's context, invalidate and exposing flag. Sizes are in
     * pixels.
     */
    public class ExposureIndicator {
        public int bigSize, midSize, smallSize, tinySize, tickSize, strokeGap, handleOffset;
        public Paint outerPaint, innerPaint, fillPaint;
        public RectF rect;
        public float centerX, centerY;
        public int outerSize;
        public int innerSize;
        /**
         * Exposure from 0 to 100. At 50 the slider knob sits level with the ring's centre.
         */
        public float progress = 50;

        public Bitmap bitmap;
        public int bitmapWidth, bitmapOffsetY, bitmapHeight;
        public ValueAnimator fadeAnimator;
        /**
         * Built during view construction, so it posts to the looper of the thread creating the
         * view.
         */
        public Handler handler = new Handler();
        public int pendingCount = 0;
        public Runnable hideTask = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };


        public ExposureIndicator() {
            outerPaint = new Paint();
            outerPaint.setAntiAlias(true);
            outerPaint.setColor(Color.WHITE);
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setStrokeWidth(3);

            innerPaint = new Paint();
            innerPaint.setAntiAlias(true);
            innerPaint.setColor(Color.WHITE);
            innerPaint.setStyle(Paint.Style.STROKE);
            innerPaint.setStrokeWidth(3);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setAlpha(0);

            bigSize = DisplayUtils.dpToPx(getContext(), 100);
            midSize = DisplayUtils.dpToPx(getContext(), 70);
            smallSize = DisplayUtils.dpToPx(getContext(), 60);
            tinySize = DisplayUtils.dpToPx(getContext(), 30);

            tickSize = DisplayUtils.dpToPx(getContext(), 10);
            strokeGap = DisplayUtils.dpToPx(getContext(), 2);
            handleOffset = DisplayUtils.dpToPx(getContext(), 48);
            rect = new RectF();
        }

        public void setExposureValue(float value) {
            progress = value;
            progress = progress > 100 ? 100 : progress;
            progress = progress < 0 ? 0 : progress;
            invalidate();
        }

        /**
         * cancel() triggers onAnimationCancel, which posts hideTask. Removing callbacks after that
         * discards the post, so the old fade cannot hide the new indicator.
         */
        public void showAt(float x, float y) {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            handler.removeCallbacks(hideTask);
            centerX = x;
            centerY = y;
            // Ratio runs 0 to 100 linearly over 100 ms.
            fadeAnimator = ValueAnimator.ofFloat(0, 100);
            fadeAnimator.setDuration(100);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = (float) animation.getAnimatedValue();
                    // While running, the outer ring shrinks from bigSize to bigSize − tinySize
                    // (100 dp to 70 dp) and the inner ring from 70 dp to 60 dp. Alpha ramps to 255
                    // for inner and fill and to 77 for outer. The final frame pins the sizes to
                    // those same end values.
                    if (ratio < 100) {
                        outerSize = (int) (bigSize - tinySize * ratio / 100);
                        innerSize = (int) (midSize - tickSize * ratio / 100);
                        innerPaint.setAlpha((int) (255 * ratio / 100));
                        outerPaint.setAlpha((int) (77 * ratio / 100));
                        fillPaint.setAlpha((int) (255 * ratio / 100));
                    } else {
                        outerSize = midSize;
                        innerSize = smallSize;
                    }
                    CameraTouchView.this.invalidate();
                }
            });
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Exposure dragging is enabled from the first frame of the fade-in.
                    exposing = true;
                    outerSize = bigSize;
                    innerSize = midSize;
                    innerPaint.setAlpha(0);
                    outerPaint.setAlpha(0);
                    fillPaint.setAlpha(0);
                    CameraTouchView.this.invalidate();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides one second after the fade ends unless scheduleHide pushes it back.
                    handler.postDelayed(hideTask, 1000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    handler.postDelayed(hideTask, 1000);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            fadeAnimator.start();
        }

        /**
         * Only makes the paints transparent. onDraw still draws the indicator every frame, just
         * invisibly.
         */
        public void hide() {
            exposing = false;
            innerPaint.setAlpha(0);
            outerPaint.setAlpha(0);
            fillPaint.setAlpha(0);
            invalidate();
        }

        /**
         * Removing before posting keeps at most one pending hide.
         */
        public final void scheduleHide() {
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 1000);
        }

        /**
         * The bitmap is decoded lazily on first draw. If decoding returns null it is tried again
         * on each draw, and the bars are still drawn with bitmapOffsetY at 0.
         */
        public void drawIndicator(Canvas canvas) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_exposure);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                    bitmapOffsetY = bigSize / 2 - bitmapHeight / 2;
                }
            }
            // Before the first showAt the sizes are 0, so these circles have no radius.
            canvas.drawCircle(centerX, centerY, outerSize / 2, outerPaint);
            canvas.drawCircle(centerX, centerY, innerSize / 2, innerPaint);

            // The slider sits right of the ring unless the centre is within midSize of the right
            // edge; then it is mirrored to the left.
            boolean rightTail = centerX <= CameraTouchView.this.getWidth() - midSize;
            rect.left = rightTail ? centerX + handleOffset : centerX - handleOffset - strokeGap;
            rect.right = rightTail ? centerX + handleOffset + strokeGap : centerX - handleOffset;
            rect.top = centerY - bigSize / 2;
            // The knob centre is centerY + (50 − progress) / 50 × bitmapOffsetY, so 100 puts it at
            // the top, 0 at the bottom and 50 at the centre. With bigSize 300 and bitmap height
            // 60, bitmapOffsetY is 120, and progress 75 puts the knob 60 px above centre. This bar
            // runs from the top down to just above the knob.
            rect.bottom = centerY + (50 - progress) / 50 * bitmapOffsetY - bitmapHeight / 2 - strokeGap;
            canvas.drawRoundRect(rect, strokeGap / 2, strokeGap / 2, fillPaint);

            rect.left = rightTail ? centerX + handleOffset : centerX - handleOffset - strokeGap;
            rect.right = rightTail ? centerX + handleOffset + strokeGap : centerX - handleOffset;
            // The lower bar runs from just below the knob down to the bottom of the bigSize span.
            rect.top = centerY + (50 - progress) / 50 * bitmapOffsetY + bitmapHeight / 2 + strokeGap;
            rect.bottom = centerY + bigSize / 2;
            canvas.drawRoundRect(rect, strokeGap / 2, strokeGap / 2, fillPaint);

            if (bitmap != null && !bitmap.isRecycled()) {
                // Centres the knob horizontally on the bar, halfway across its strokeGap width.
                float dx = rightTail ? centerX + handleOffset + strokeGap / 2 : centerX - handleOffset - strokeGap / 2;
                canvas.drawBitmap(bitmap, dx - bitmapWidth / 2, centerY + (50 - progress) / 50 * bitmapOffsetY - bitmapHeight / 2, fillPaint);
            }
        }
    }

}
