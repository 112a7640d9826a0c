/*
 * Draws a bitmap handle centered at position and turns touches into rotate, scale or click
 * callbacks according to its touchType. ACTION_DOWN is claimed only inside a box reaching two
 * thirds of the bitmap size on each side of position, and later events are handled by touch type.
 * Rotation reports the change in the finger's angle around pivot, Scale reports the ratio of
 * finger distances from pivot, and Rotation_Scale reports both. Click reports one click on
 * ACTION_UP unless the finger left a wider area. lastAngle and lastScale carry the previous sample
 * between MOVE events and are cleared on UP, so the events of one gesture must arrive in order.
 */
package com.selterel.garvotia.module.tool.editor.misc.widget.scale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

public class HandlePlug extends TouchPlug {

    /**
     * Must be non-null and not recycled at construction; draw checks again because it may be
     * recycled later.
     */
    public Bitmap bitmap;
    /**
     * 图片的坐标
     */
    public PointF position = new PointF();
    /**
     * The point that angles and distances are measured from. ScaleAndRotateView replaces it with
     * the box's own center object, so it follows that center without copying.
     */
    public PointF pivot = new PointF();

    /**
     * Float.MAX_VALUE marks that there is no previous sample, so the first MOVE of a gesture only
     * records a baseline and sends nothing.
     */
    public float lastAngle = Float.MAX_VALUE;
    public float lastScale = Float.MAX_VALUE;
    /**
     * Set on a DOWN hit for Click handles and cleared if the finger wanders off; only a flag still
     * set on UP yields a click.
     */
    public boolean clicked = false;

    public HandlePlug(Bitmap bmp, ShowLocation location, TouchType touchType) {
        this.bitmap = bmp;
        // The field is assigned before the check, but a null or recycled bitmap aborts
        // construction with IllegalArgumentException.
        if (!isBitmapValid(bmp)) {
            throw new IllegalArgumentException("must have bmp");
        }
        this.location = location;
        this.touchType = touchType;
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public void draw(Canvas canvas) {
        if (isBitmapValid(bitmap)) {
            // getWidth() / 2 is integer division, so a 45-pixel-wide bitmap is offset by 22, not
            // 22.5.
            canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2, null);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The hit box spans two thirds of the bitmap's width and height on each side of
            // position: a 60 by 60 icon at (100,100) accepts x and y strictly between 60 and 140.
            if ((x < (position.x + (float) 2 * bitmap.getWidth() / 3))
                    && (x > (position.x - (float) 2 * bitmap.getWidth() / 3))
                    && (y < (position.y + (float) 2 * bitmap.getHeight() / 3))
                    && (y > (position.y - (float) 2 * bitmap.getHeight() / 3))
            ) {

                if (touchType == TouchType.Click) {
                    clicked = true;
                }
                // Rotation and Scale handles claim the DOWN without changing state; their
                // baselines are set by the first MOVE.
                return true;
            }
        } else {
            switch (touchType) {
                case Rotation_Scale: {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE: {
                            //左右定位点旋转缩放
                            float curAngle = angleTo(x, y);
                            if (lastAngle == Float.MAX_VALUE) {
                                lastAngle = curAngle;
                            } else {
                                // The delta is the raw difference of two atan2 results in degrees.
                                // Example: with pivot (0,0), a previous finger at (10,0) gives 0
                                // and a current one at (0,10) gives 90, so onRotate receives 90.
                                float disAngle = curAngle - lastAngle;
                                if (actionListener != null) {
                                    actionListener.onRotate(disAngle, false);
                                }
                                lastAngle = curAngle;
                            }

                            float curDistance = distanceTo(x, y);
                            if (lastScale == Float.MAX_VALUE) {
                                lastScale = curDistance;
                            } else {
                                // A ratio, not a difference: moving from 50 to 60 pixels from
                                // pivot sends 1.2, so the listener multiplies successive values.
                                float deltaScale = curDistance / lastScale;
                                if (actionListener != null) {
                                    actionListener.onScale(deltaScale, false);
                                }
                                lastScale = curDistance;
                            }
                        }
                        break;
                        case MotionEvent.ACTION_UP: {
                            // On UP the neutral values 0 and 1 are sent with the end flag, so a
                            // listener that applies them changes nothing but learns the gesture
                            // ended.
                            lastAngle = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onRotate(0, true);
                            }

                            lastScale = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onScale(1, true);
                            }
                        }
                        break;
                    }
                }
                break;
                case Rotation: {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE:
                            float curAngle = angleTo(x, y);
                            if (lastAngle == Float.MAX_VALUE) {
                                lastAngle = curAngle;
                            } else {
                                float disAngle = curAngle - lastAngle;
                                if (actionListener != null) {
                                    actionListener.onRotate(disAngle, false);
                                }
                                lastAngle = curAngle;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            lastAngle = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onRotate(0, true);
                            }
                            break;
                    }
                }
                break;
                case Scale: {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE:
                            final float curDistance = distanceTo(x, y);
                            if (lastScale == Float.MAX_VALUE) {
                                lastScale = curDistance;
                            } else {
                                final float deltaScale = curDistance / lastScale;
                                if (actionListener != null) {
                                    actionListener.onScale(deltaScale, false);
                                }
                                lastScale = curDistance;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            lastScale = Float.MAX_VALUE;
                            if (actionListener != null) {
                                actionListener.onScale(1, true);
                            }
                            break;
                    }
                }
                break;
                case Click: {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE: {
                            // Leaving a box of one full bitmap size on each side of position
                            // cancels the click. This area is wider than the two-thirds box that
                            // accepted the press.
                            if (x > (position.x + bitmap.getWidth())
                                    || x < (position.x - bitmap.getWidth())
                                    || y > (position.y + bitmap.getHeight())
                                    || y < (position.y - bitmap.getHeight())) {
                                clicked = false;
                            }
                        }
                        break;
                        case MotionEvent.ACTION_UP:
                            if (clicked) {
                                clicked = false;
                                if (actionListener != null) {
                                    actionListener.onIconClick(location);
                                }
                            }
                            break;
                    }
                }
                break;
            }
            // Every non-DOWN event is claimed, whatever the touch type; only a DOWN outside the
            // hit box returns false.
            return true;
        }

        return false;
    }

    public void setLocation(ShowLocation location) {
        this.location = location;
    }

    /**
     * Returns the finger's angle around pivot in degrees, from -180 to 180, in screen coordinates
     * where y grows downward.
     */
    public float angleTo(float x, float y) {
        final double xx = x - pivot.x, yy = y - pivot.y;
        return (float) Math.toDegrees(Math.atan2(yy, xx));
    }

    /**
     * Returns the straight-line distance in pixels from pivot to the finger.
     */
    public float distanceTo(float x, float y) {
        final double xx = x - pivot.x, yy = y - pivot.y;
        return (float) Math.sqrt(xx * xx + yy * yy);
    }
}
