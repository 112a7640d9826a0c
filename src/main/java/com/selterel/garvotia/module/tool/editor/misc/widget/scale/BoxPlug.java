/*
 * Draws a dashed, rounded, rotatable frame and turns single-finger touches inside it into drag
 * deltas or a tap. updateFrame stores the size, center and rotation and computes the four rotated
 * corners. containsPoint tests those corners on ACTION_DOWN, while draw rebuilds the unrotated
 * rectangle from the same center and size and rotates the canvas. Touch handling keeps lastX,
 * lastY, isTap and moveDistance across the events of one gesture, so DOWN, MOVE and UP must arrive
 * in order. The final UP reports either a click on the box location or a drag end through the
 * listener.
 */
package com.selterel.garvotia.module.tool.editor.misc.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

/**
 * 边框插件
 */
public class BoxPlug extends TouchPlug {

    /**
     * 边框
     */
    public RectF rect = new RectF();
    /**
     * 边框的宽和高
     */
    public float width, height;
    /**
     * 边框的旋转角度
     */
    public float rotation;
    /**
     * 边框中心点
     */
    public PointF center = new PointF();
    /**
     * 边框的四个坐标点
     */
    public PointF topLeft = new PointF(), topRight = new PointF(), bottomLeft = new PointF(), bottomRight = new PointF();
    /**
     * The array holds the same PointF objects as the four corner fields, in perimeter order
     * (top-left, top-right, bottom-right, bottom-left). updateFrame's in-place writes are
     * therefore what containsPoint walks, and a crossing order would break the polygon test.
     */
    public PointF[] corners = new PointF[] { topLeft, topRight, bottomRight, bottomLeft };
    /**
     * 边框画笔
     */
    public Paint paint;
    /**
     * 旋转矩阵
     */
    public Matrix rotationMatrix = new Matrix();
    /**
     * 边框圆角
     */
    public float roundRadius;
    /**
     * 上一图片手势的监听坐标
     */
    public float lastX = -1;

    /**
     * lastX and lastY equal -1 when no gesture is in progress; a DOWN inside the frame sets them
     * and UP resets them.
     */
    public float lastY = -1;
    /**
     * isTap stays true until the finger has travelled more than 20 pixels in total, which decides
     * between a click and a drag end on UP.
     */
    public boolean isTap = false;
    /**
     * moveDistance is an int, so each compound addition truncates: from zero, dx 3.7 and dy 2.9
     * add 6, not 6.6.
     */
    public int moveDistance = 0;

    public BoxPlug(Context context) {
        this.location = ShowLocation.box;

        float strokeWidth = context.getResources().getDimension(R.dimen.image_object_stroke_width);
        roundRadius = context.getResources().getDimension(R.dimen.image_object_round);
        final float intervalWidthGap = context.getResources().getDimension(R.dimen.image_object_xu_xian);//间隔绘制长度
        final float intervalHeightGap = context.getResources().getDimension(R.dimen.image_object_jian_ge);
        // The dash pattern draws intervalWidthGap on and intervalHeightGap off along the stroke,
        // starting at phase 0.
        PathEffect intervalWidthPathEffect = new DashPathEffect(new float[]{intervalWidthGap, intervalHeightGap}, 0f);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(intervalWidthPathEffect);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 重置旋转矩阵
        rotationMatrix.reset();
        // Rotation is in degrees about the box center, matching the angle rotatePoint uses in
        // updateFrame, so the drawn frame lines up with the corners used for hit testing.
        rotationMatrix.postRotate(rotation, center.x, center.y);
        // save and restore bracket the matrix change so later drawing on the same canvas is not
        // rotated.
        canvas.save();
        canvas.setMatrix(rotationMatrix);
        // The rectangle is rebuilt unrotated from center, width and height on every draw; the
        // canvas matrix supplies the rotation.
        rect.left = center.x - width / 2;
        rect.top = center.y - height / 2;
        rect.right = center.x + width / 2;
        rect.bottom = center.y + height / 2;
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        canvas.restore();
    }

    /**
     * 判断点是否在矩形内
     */
    public boolean containsPoint(float px, float py) {
        boolean result = false;
        // Even-odd ray casting: each edge whose ends straddle py, and whose crossing lies left of
        // px, flips the result, so an odd count means inside. An edge with equal end y values
        // never passes the straddle test, so the division never sees a zero denominator. Example:
        // corners (0,0),(10,0),(10,10),(0,10) and point (5,5) cross only the left edge at x 0,
        // giving true.
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            if (((corners[i].y < py && corners[j].y >= py) || (corners[j].y < py && corners[i].y >= py))
                    && (corners[i].x + (py - corners[i].y) / (corners[j].y - corners[i].y) * (corners[j].x - corners[i].x) < px)) {
                result = !result;
            }
        }
        return result;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Only a press inside the rotated frame starts a gesture; returning false leaves
                // the event unclaimed.
                boolean isTouched = containsPoint(x, y);
                if (isTouched) {
                    lastX = x;
                    lastY = y;
                    moveDistance = 0;
                    isTap = true;
                }
                return isTouched;
            }
            case MotionEvent.ACTION_MOVE: {
                // A MOVE without a recorded DOWN only seeds the position and tap state, so the
                // first delta comes from the next MOVE.
                if (lastX != -1 && lastY != -1) {
                    // Deltas are relative to the previous event, not to the press, so the listener
                    // must accumulate them.
                    float dx = x - lastX, dy = y - lastY;
                    if (actionListener != null) {
                        actionListener.onDrag(dx, dy, false);
                    }
                    lastX = x;
                    lastY = y;

                    if (isTap) {
                        moveDistance += (Math.abs(dx) + Math.abs(dy));
                        if (moveDistance > 20) {
                            isTap = false;
                        }
                    }
                    return true;
                } else {
                    lastX = x;
                    lastY = y;
                    moveDistance = 0;
                    isTap = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                lastX = -1;
                lastY = -1;
                // UP sends a click for the box location if the gesture stayed a tap, otherwise a
                // zero drag with the end flag set.
                if (isTap) {
                    if (actionListener != null) {
                        actionListener.onIconClick(ShowLocation.box);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onDrag(0, 0, true);
                    }
                }
                return true;
            }
            default:
                break;
        }

        return true;
    }

    /**
     * 根据坐标，中心点和旋转角度更新边框四个角的坐标
     */
    public void updateFrame(float width, float height, float x, float y, float rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        center.x = x;
        center.y = y;

        topLeft.x = x - width / 2;
        topLeft.y = y - height / 2;
        rotatePoint(topLeft, center, rotation);

        topRight.x = center.x + width / 2;
        topRight.y = center.y - height / 2;
        rotatePoint(topRight, center, rotation);

        bottomLeft.x = center.x - width / 2;
        bottomLeft.y = center.y + height / 2;
        rotatePoint(bottomLeft, center, rotation);

        bottomRight.x = center.x + width / 2;
        bottomRight.y = center.y + height / 2;
        rotatePoint(bottomRight, center, rotation);
    }
    /**
     * Rotates p in place around rotation_center by rotation degrees, by converting the offset to
     * polar form and adding the angle. Example: center (200,100), p (150,75), 90 degrees: the
     * offset (-50,-25) has an angle of about -153.4 and a length of about 55.9. Adding 90 gives
     * about -63.4, so p becomes (225,50).
     */
    public static void rotatePoint(PointF p, PointF rotation_center, float rotation) {
        // rotation_rad holds degrees here; it is converted back with toRadians below.
        double rotation_rad = Math.toDegrees(Math.atan2(p.y - rotation_center.y, p.x - rotation_center.x));
        double dis =
                Math.sqrt(Math.pow(p.y - rotation_center.y, 2) + Math.pow(p.x - rotation_center.x, 2));
        p.y = rotation_center.y + (float) (dis * Math.sin(Math.toRadians(rotation_rad + rotation)));
        p.x = rotation_center.x + (float) (dis * Math.cos(Math.toRadians(rotation_rad + rotation)));
    }
}
