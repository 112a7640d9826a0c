/*
 * Draws a bitmap handle centered on position and turns touches on it into listener callbacks
 * chosen by touchType: a tap for Click, angle changes around pivot for Rotation, distance ratios
 * from pivot for Scale, and both for Rotation_Scale. An ACTION_DOWN must land near position for
 * the plug to claim the press. Every later event returns true and feeds per-gesture state
 * (clicked, lastAngle, lastDistance), which ACTION_UP resets. The caller must keep position and
 * pivot current, since onTouch reads them but never writes them.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

public class BitmapTouchPlug extends com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug {

    public Bitmap bitmap;
    public PointF position = new PointF();

    /**
     * Angle in degrees seen on the previous move. Float.MAX_VALUE means no move has been seen yet
     * in this gesture, so the first move only records a baseline.
     */
    public float lastAngle = Float.MAX_VALUE;
    /**
     * Point that rotation angles and scaling distances are measured from. It is only read here, so
     * it must be set before a Rotation or Scale gesture.
     */
    public PointF pivot = new PointF();
    /**
     * Set when a Click press hits the bitmap and cleared if the finger strays too far, so that
     * only a press and release near the icon reaches onIconClick.
     */
    public boolean clicked = false;



    public BitmapTouchPlug(Bitmap bitmap, ShowLocation showLocation, TouchType touchType) {
        this.bitmap = bitmap;
        // The field is assigned before the check, but a null or recycled bitmap still aborts
        // construction.
        if (!isBitmapValid(bitmap)) {
            throw new IllegalArgumentException("must have bmp");
        }
        this.location = showLocation;
        this.touchType = touchType;
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public void draw(Canvas canvas) {
        if (isBitmapValid(bitmap)) {
            // Offsets by half the size so the bitmap's center sits on position. The halves use
            // integer division, so a 61-pixel-wide bitmap at x 100 is drawn from x 70.
            canvas.drawBitmap(bitmap, position.x - (bitmap.getWidth() / 2), position.y - (bitmap.getHeight() / 2), null);
        }
    }

    /**
     * Distance from pivot on the previous move, using the same Float.MAX_VALUE no-baseline marker
     * as lastAngle.
     */
    public float lastDistance = Float.MAX_VALUE;

    @Override
    public boolean onTouch(final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only a down event decides whether this plug claims the press, and a miss returns false.
        // Every non-down event below returns true whatever the touch type.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

            // a press within 2/3 of the bitmap size around its center counts as a hit
            if (x < position.x + (bitmap.getWidth() * 2.0f / 3.0f) && x > position.x - (bitmap.getWidth() * 2.0f / 3.0f)) {
                // For a 60-pixel-wide bitmap at x 100, the horizontal test accepts 60 < x < 140.
                // The vertical test uses the height in the same way.
                if (y < position.y + (bitmap.getHeight() * 2.0f / 3.0f) && y > position.y - (bitmap.getHeight() * 2.0f / 3.0f)) {
                    if (touchType == TouchType.Click) {
                        clicked = true;
                    }
                    return true;
                }

            }

        } else {
            switch (touchType) {
                case Click:
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The cancel box is wider than the hit box. The finger may drift a
                            // full width or height from center before the click is dropped, e.g.
                            // 40 to 160 in x for a 60-pixel bitmap at 100.
                            if (x > position.x + bitmap.getWidth() || x < position.x - bitmap.getWidth() || y > position.y + bitmap.getHeight() || y < position.y - bitmap.getHeight()) {
                                clicked = false;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Clearing clicked before notifying means a second up event cannot
                            // fire the click again.
                            if (clicked) {
                                clicked = false;
                                if (actionListener != null) {
                                    actionListener.onIconClick(location);
                                }
                            }
                            break;
                    }
                    break;
                case Rotation: {
                    int action = event.getActionMasked();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float nowAngle = computeAngle(x, y);
                            // The first move only stores a baseline. Later moves report the change
                            // since the previous move, so going from 30 to 45 degrees sends
                            // onRotate(15, false).
                            if (lastAngle == Float.MAX_VALUE) {
                                lastAngle = nowAngle;
                            } else {
                                float delta = nowAngle - lastAngle;
                                if (actionListener != null) {
                                    actionListener.onRotate(delta, false);
                                }
                                this.lastAngle = nowAngle;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Resetting the marker gives the next gesture a fresh baseline, and
                            // onRotate(0, true) signals that the rotation has ended.
                            this.lastAngle = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onRotate(0, true);
                            }
                            break;
                    }
                    break;
                }
                case Rotation_Scale: {
                    int action = event.getActionMasked();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Rotation and scaling each keep their own baseline within one move,
                            // so the first move of a gesture reports neither.
                            float nowAngle = computeAngle(x, y);
                            if (lastAngle == Float.MAX_VALUE) {
                                lastAngle = nowAngle;
                            } else {
                                float delta = nowAngle - lastAngle;
                                if (actionListener != null) {
                                    actionListener.onRotate(delta, false);
                                }
                                this.lastAngle = nowAngle;
                            }

                            float distance = computeDistance(x, y);
                            if (lastDistance == Float.MAX_VALUE) {
                                lastDistance = distance;
                            } else {
                                // The factor is relative to the previous move, not the gesture
                                // start, so moving from 50 to 60 pixels away from pivot sends 1.2.
                                float scale = distance / lastDistance;
                                if (actionListener != null) {
                                    actionListener.onScale(scale, false);
                                }
                                lastDistance = distance;
                            }


                            break;
                        case MotionEvent.ACTION_UP:
                            this.lastAngle = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onRotate(0, true);
                            }
                            // Both baselines are reset and both end signals sent, with 1.0 as the
                            // neutral scale.
                            lastDistance = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onScale(1.0f, true);
                            }
                            break;
                    }
                    break;
                }
                case Scale: {
                    int action = event.getActionMasked();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float distance = computeDistance(x, y);
                            if (lastDistance == Float.MAX_VALUE) {
                                lastDistance = distance;
                            } else {
                                float scale = distance / lastDistance;
                                if (actionListener != null) {
                                    actionListener.onScale(scale, false);
                                }
                                lastDistance = distance;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            lastDistance = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onScale(1.0f, true);
                            }
                            break;
                    }

                    break;
                }
                default:
                    break;
            }
            return true;
        }
        return false;
    }


    public float computeAngle(float x, float y) {
        double dx = x - pivot.x;
        double dy = y - pivot.y;
        // Gives degrees from -180 to 180, measured from the positive x axis with screen y growing
        // downward.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public float computeDistance(float x, float y) {
        double dx = x - pivot.x;
        double dy = y - pivot.y;
        // Euclidean distance from pivot, computed in double and narrowed to float.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    public void setShowLocation(ShowLocation showLocation) {
        this.location = showLocation;
    }
}
