/*
 * Converts raw touches on one view into drag, pinch-scale and two-finger rotation callbacks, and
 * keeps the running scale and translation in its own fields. The constructor makes this object the
 * view's touch listener. Each event goes first to a GestureDetector for scrolls and long presses,
 * then to a ScaleGestureDetector for pinches, then to a switch that tracks the second finger for
 * rotation. The rotating flag is set when a second finger lands and cleared when one lifts, and it
 * blocks dragging while two fingers turn. A long press blocks rotation until the gesture ends.
 */
package com.selterel.library.widget.component;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches on a view into drag, pinch-scale and two-finger rotation callbacks.
 */
@SuppressLint("ClickableViewAccessibility")
public class TouchGestureHandler {


    public static final String TAG = "b";
    public View view = null;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public static final float MAX_SCALE = 5.0f;
    public static final float MIN_SCALE = 0.2f;

    /**
     * True from a second finger landing until a finger lifts, unless a long press came first.
     * While it is true, scrolls do not move the view.
     */
    public volatile boolean rotating = false;
    public boolean longPressed = false;
    /**
     * Angle in degrees of the line from the first pointer to the second when the second finger
     * landed. Each rotation value is measured against it.
     */
    public float startAngle = 0.0F;

    /**
     * Running scale. onScale keeps its magnitude between 0.2 and 5.0. The translations accumulate
     * scroll distances.
     */
    public float scale = 1.0F;
    public float translationX = 0.0F;
    public float translationY = 0.0F;


    /**
     * Replaces any touch listener the view already had.
     */
    public TouchGestureHandler(View view) {
        this.view = view;
        this.view.setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(this.view.getContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(this.view.getContext(), scaleListener);
    }


    public Callback listener;

    /**
     * Seeds the running values so later drags and pinches build on these numbers instead of the
     * defaults of 1, 0 and 0.
     */
    public void setTransform(float scale, float translationX, float translationY) {
        this.scale = scale;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleTouch(event);
        }
    };

    /**
     * Always returns true and so consumes the event, which keeps the view receiving the rest of
     * the gesture.
     */
    public boolean handleTouch(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }

        // Masking drops the pointer-index bits, so pointer down and pointer up match however many
        // fingers are down.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startAngle = getAngle(event);
                if (!longPressed) {
                    rotating = true;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:

                if (listener != null) {
                    // Reported on every pointer lift, even if no rotation happened. Example: the
                    // start was 30° and the angle is now 10°, so 30 - 10 = 20, which is sent as
                    // 380.
                    float rotation = startAngle - getAngle(event);
                    if (listener != null) {
                        listener.onRotateEnd((int) rotation + 360);
                    }
                }
                if (rotating) {
                    rotating = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                longPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each angle from atan2 lies in (-180, 180], so start minus current lies in (-360,
                // 360) and the value sent lies in (0, 720). Example: a start of 0 and a current
                // angle of 45 give -45, which is sent as 315.
                if (rotating) {
                    float rotation = startAngle - getAngle(event);
                    if (listener != null) {
                        listener.onRotate((int) rotation + 360);
                    }
                }

                break;
        }

        return true;
    }

    /**
     * Needs a second pointer. With only one, getX(1) throws IllegalArgumentException and the angle
     * counts as 0.
     */
    public final float getAngle(MotionEvent event) {
        try {
            double detaX = event.getX(1) - event.getX(0);
            double detaY = event.getY(1) - event.getY(0);
            return (float) Math.toDegrees(Math.atan2(detaY, detaX));
        } catch (IllegalArgumentException e) {
            return 0f;
        }
    }


    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {

            // Keeps a second finger from starting a rotation until the gesture ends with an up or
            // cancel event.
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!rotating) {
                // distanceX is the old position minus the new one, so subtracting it moves the
                // translation with the finger. Example: a finger moving 10 px right gives
                // distanceX -10, and translationX rises by 10.
                translationX -= distanceX;
                translationY -= distanceY;
                if (listener != null) {
                    listener.onDrag(translationX, translationY);
                }

            }


            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {


            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * Returning true makes GestureDetector keep tracking, so scroll and long-press events can
         * follow.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        /**
         * Receives the accumulated translation, not the change since the last call.
         */
        void onDrag(float dx, float dy);


        /**
         * Receives the clamped running scale for both axes, not the per-step factor.
         */
        void onScale2(float x, float y);

        void onRotateEnd(int rotation);

        void onRotate(int rotation);


    }

    public final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float tempScale = detector.getScaleFactor();
            // Multiplies in the detector's per-step factor, then clamps the magnitude and keeps
            // the sign. Example: 4.0 × 1.5 = 6.0 becomes 5.0, and 0.25 × 0.5 = 0.125 becomes 0.2.
            scale *= tempScale;
            if (Math.abs(scale) >= MAX_SCALE) {
                if (scale > 0) {
                    scale = MAX_SCALE;
                } else {
                    scale = -MAX_SCALE;
                }
            }
            if (Math.abs(scale) <= MIN_SCALE) {
                if (scale > 0) {
                    scale = MIN_SCALE;
                } else {
                    scale = -MIN_SCALE;
                }
            }
            if (listener != null) {
                listener.onScale2(scale, scale);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

    };


}
